package com.quanotor.partner.config;

/** The app configuration of ConfigHolder, under the name some screens use (ConfigManager.getInstance().getConfig()). */
public class ConfigManager extends ConfigHolder {
    private ConfigManager() {
    }
}
