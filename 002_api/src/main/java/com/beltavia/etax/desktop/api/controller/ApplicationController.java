package com.beltavia.etax.desktop.api.controller;

import java.util.Map;

public interface ApplicationController {
	/**
	 * Начална инициализация на приложния контролер.
	 * @param params - параметрите (arguments) изпращани при инициализация
	 */
	void initialize(Map<String, Object> params);
	/**
	 * Стартиране на контролера.
	 * @param params - списък с параметри
	 */
	void start(Map<String, Object> params);

	/**
	 * Спиране на контролера.
	 * @param params - списък с параметри
	 */
	void stop(Map<String, Object> params);
	
	/**
	 * Деинициализация на контролера.
	 * @param params - списък с параметри
	 */
	void uninitialize(Map<String, Object> params);
	
	ControllerState getState();
}
