package com.quanotor.partner.simditor;

/** Receives the editor's content as JSON: {"content": "<the HTML>"}. */
public interface ContentCallback {
    void onContent(String json);
}
