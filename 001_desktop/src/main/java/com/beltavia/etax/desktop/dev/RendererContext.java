/*
 * Gives renderers the editor, a task executor, a request callback and a translator. The two
 * translate methods take a message key plus format arguments.
 */
package com.beltavia.etax.desktop.dev;

import com.beltavia.etax.desktop.editor.Translator;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.editor.DomainModelEditor;

import org.springframework.core.task.TaskExecutor;

public interface RendererContext {

    DomainModelEditor getEditor();

    TaskExecutor getTaskExecutor();

    RequestCallback getRequestHandler();

    Translator getTranslator();

    String translate(String key, Object... args);

    String translateOrDefault(String key, Object... args);
}
