package com.lanmera.base.api;

import a.b.f;

import com.lanmera.base.model.ClientSettings;
import com.lanmera.common.api.Call;

/**
 * loadSettings only returns a Call; the caller must start or execute it.
 */
public interface SettingsApi {

    @f(a = "settings")
    Call<ClientSettings> loadSettings();

}
