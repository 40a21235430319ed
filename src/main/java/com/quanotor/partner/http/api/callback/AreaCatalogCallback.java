package com.quanotor.partner.http.api.callback;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.http.HttpCallback;

import java.io.File;

import retrofit2.Response;

/**
 * The reply of the area catalog (provinces, cities, districts, towns): a success keeps a catalog
 * that holds areas in areaCatalog.list (where the area search reads it) and hands it over, a
 * failure shows the server's message.
 */
public abstract class AreaCatalogCallback extends HttpCallback<ResAreaCatalog> {

    @Override
    public void onResponse(Response<Bean<ResAreaCatalog>> response) {
        if (response.body().isSuccess() && response.body().getData() != null) {
            ResAreaCatalog catalog = response.body().getData();
            if (catalog.getAreas() != null && !catalog.getAreas().isEmpty()) {
                FileUtils.saveObject(AppSession.getInstance().getStorageDir().getAbsolutePath() + File.separator + "areaCatalog.list", catalog);
            }
            onSuccess(catalog);
        } else {
            ToastUtils.showShort(response.body().getMsg());
        }
    }

    public abstract void onSuccess(ResAreaCatalog catalog);
}
