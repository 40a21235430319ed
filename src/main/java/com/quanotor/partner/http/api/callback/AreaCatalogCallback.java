package com.quanotor.partner.http.api.callback;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.http.HttpCallback;

import retrofit2.Response;

/**
 * The reply of the area catalog (provinces, cities, districts, towns): a success hands over the
 * catalog, a failure shows the server's message.
 */
public abstract class AreaCatalogCallback extends HttpCallback<ResAreaCatalog> {

    @Override
    public void onResponse(Response<Bean<ResAreaCatalog>> response) {
        if (response.body().isSuccess() && response.body().getData() != null) {
            onSuccess(response.body().getData());
        } else {
            ToastUtils.showShort(response.body().getMsg());
        }
    }

    public abstract void onSuccess(ResAreaCatalog catalog);
}
