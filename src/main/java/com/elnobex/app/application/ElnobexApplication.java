package com.elnobex.app.application;

import android.app.Application;

import com.elnobex.app.services.system.ApplicationPojo;

/**
 * Holds the loaded application configuration for every screen and service.
 */
public class ElnobexApplication extends Application {

	private ApplicationPojo mApplicationPojo;

	public ApplicationPojo getApplicationPojo() {
		return mApplicationPojo;
	}

	public void setApplicationPojo(ApplicationPojo pojo) {
		mApplicationPojo = pojo;
	}
}
