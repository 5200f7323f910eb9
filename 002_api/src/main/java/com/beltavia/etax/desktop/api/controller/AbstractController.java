package com.beltavia.etax.desktop.api.controller;

import com.beltavia.etax.desktop.api.routing.RouteRequest;
import com.beltavia.etax.desktop.api.routing.RouteResponse;
import com.beltavia.etax.desktop.api.routing.Router;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.task.TaskExecutor;

/**
 * Base of the program's controllers: the life cycle of {@link BaseController} split into hooks.
 * <p>
 * initialize: {@link #applyParameters(Map)}, {@link #onInitialize(Map)}; start: {@link #onStart(Map)},
 * {@link #show(Map)}; stop: {@link #hide(Map)}, {@link #onStop(Map)}; uninitialize:
 * {@link #onUninitialize(Map)}, {@link #onClose(Map)}.
 */
public abstract class AbstractController extends BaseController {

	@Autowired
	@Lazy
	private Router router;

	@Override
	protected void doInitialize(final Map<String, Object> params) {
		applyParameters(params);
		onInitialize(params);
	}

	@Override
	protected void doStart(final Map<String, Object> params) {
		onStart(params);
		show(params);
	}

	@Override
	protected void doStop(final Map<String, Object> params) {
		hide(params);
		onStop(params);
	}

	@Override
	protected void doUninitialize(final Map<String, Object> params) {
		onUninitialize(params);
		onClose(params);
	}

	protected void applyParameters(final Map<String, Object> params) {
	}

	protected void onInitialize(final Map<String, Object> params) {
	}

	protected void onStart(final Map<String, Object> params) {
	}

	/**
	 * Shows the controller's view; by default only calls {@link #onShown(Map)}.
	 */
	protected void show(final Map<String, Object> params) {
		onShown(params);
	}

	protected void onShown(final Map<String, Object> params) {
	}

	/**
	 * Hides the controller's view; by default only calls {@link #onHidden(Map)}.
	 */
	protected void hide(final Map<String, Object> params) {
		onHidden(params);
	}

	protected void onHidden(final Map<String, Object> params) {
	}

	protected void onStop(final Map<String, Object> params) {
	}

	protected void onUninitialize(final Map<String, Object> params) {
	}

	protected void onClose(final Map<String, Object> params) {
	}

	public TaskExecutor getExecutor() {
		return getTaskExecutor();
	}

	/**
	 * Runs a long running task, announced by process notification events.
	 */
	public void runTask(final Runnable task) {
		runWithEvents(task);
	}

	/**
	 * Routes the main content to another controller.
	 */
	protected RouteResponse route(final RouteRequest request) {
		return router.route(request);
	}
}
