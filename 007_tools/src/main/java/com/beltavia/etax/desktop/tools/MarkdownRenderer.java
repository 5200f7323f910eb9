/*
 * Converts Markdown text to an HTML string with CommonMark, including GFM table support.
 */
package com.beltavia.etax.desktop.tools;

import java.util.Arrays;
import java.util.List;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarkdownRenderer {
    private static final Logger log = LoggerFactory.getLogger(MarkdownRenderer.class.getName());

    public static String renderMarkdown(String markdown) {
        // The same extension list must go to both parser and renderer, because the parser creates
        // the table nodes that the renderer turns into HTML tables. Both are rebuilt on every
        // call.
        List<Extension> extensions = Arrays.asList(TablesExtension.create());
        Parser parser = Parser.builder().extensions(extensions).build();
        HtmlRenderer renderer = HtmlRenderer.builder()
                .extensions(extensions)
                .build();

        Node document = parser.parse(markdown);
        String html = renderer.render(document);

        return html;
    }
}
