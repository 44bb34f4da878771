/*
 * Retrofit service with one GET on the settings path, returning ClientSettings.
 */
package com.lanmera.base.api;

import retrofit2.http.GET;

import com.lanmera.base.model.ClientSettings;
import com.lanmera.common.api.Call;

public interface SettingsApi {

    @GET("settings")
    Call<ClientSettings> loadSettings();

}
