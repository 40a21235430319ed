/*
 * Serializable bean of three int settings and two strings, stored and returned exactly as set with
 * no checks or conversion.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResultPrompt implements Serializable{

	private int voice;
	private int vibrates;
	private int aaronLi;
	/**
	 * begin and end are kept as free text; nothing parses them or checks one against the other.
	 */
	private String begin;
	private String end;
	
	public int getVoice() {
		return voice;
	}
	public void setVoice(int voice) {
		this.voice = voice;
	}
	public int getVibrates() {
		return vibrates;
	}
	public void setVibrates(int vibrates) {
		this.vibrates = vibrates;
	}
	public int getAaronLi() {
		return aaronLi;
	}
	public void setAaronLi(int aaronLi) {
		this.aaronLi = aaronLi;
	}
	public String getBegin() {
		return begin;
	}
	public void setBegin(String begin) {
		this.begin = begin;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	
}
