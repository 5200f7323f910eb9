/*
 * Created, four success stages set by BaseController, and one failure state per stage.
 */
package com.beltavia.etax.desktop.api.controller;

public enum ControllerState {
	Created,
	Initialized,
	Started,
	Stopped,
	Uninitialized,
	
	InitializationFailed,
	StartFailed,
	StopFailed,
	UninitializationFailed
}
