/*
 * Builds a horizontal breadcrumb bar with one ActionButton per action, with ">" labels between
 * them. Each action carries a CloudItem, a scope and rewrite rules as action values. Items with a
 * dynamic key get a consistency item whose refresh rebuilds the button text from a live expression
 * value. Those items become children of the returned ComponentNode so the caller can refresh them.
 * setEditor must be called before buildPanel, because dynamic items resolve their scope and
 * expression through the editor.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.Attribute;
import com.beltavia.etax.desktop.editor.Translator;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.widget.ActionButton;
import com.beltavia.etax.desktop.components.widget.StyledLabel;
import com.beltavia.etax.desktop.editor.consistency.AbstractConsistencyItem;
import com.beltavia.taxcloud.model.CloudItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class BreadcrumbsPanelBuilder {

    private static final Logger log = LoggerFactory.getLogger(BreadcrumbsPanelBuilder.class.getName());

    @Autowired
    private Translator translator;
    private DomainModelEditor editor;
    /**
     * Consistency items collected by addItem, later handed to the root node's children in
     * buildPanel.
     */
    private List<ComponentItem> items = new ArrayList();

    public void setEditor(DomainModelEditor editor) {
        this.editor=editor;
    }

    public ComponentNode buildPanel(List<Action> actions, PlaceholderFormatter formatter) {

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setOpaque(false);

        for(int i=0;i<actions.size();i++) {
            // A separator goes before every button except the first. For example, 3 actions give 2
            // separators, placed before the buttons at index 1 and 2.
            if(i>0) {
                StyledLabel sepLabel = new StyledLabel();
                sepLabel.setIcon(null);
                sepLabel.setText(">");
                sepLabel.setLabelStyle(TextStyle.LINK);
                sepLabel.setBorder(new EmptyBorder(0,4,0,4));
                panel.add(sepLabel);
            }

            Action action = actions.get(i);
            ActionButton button  = new ActionButton();
            button.setAction(action);

            addItem(formatter, action, button);

            panel.add(button);

        }

        // Only the dynamic-text items are attached as children; buttons with a fixed label need no
        // refresh.
        ComponentNode rootNode = new ComponentNode(panel);
        rootNode.getChildren().addAll(items);

        return rootNode;
    }


    /**
     * Chooses how the button gets its text. A blank dynamic key means a fixed translated label.
     * Otherwise the scope is rewritten for the key, the key is looked up as an attribute
     * expression, and the text is filled in on each refresh rather than here.
     */
    private void addItem(PlaceholderFormatter formatter, Action action, ActionButton button) {
        CloudItem cloudItem = (CloudItem) action.getValue("NAME_RESOURCE_PARAM");
        DataModel scopeId = (DataModel) action.getValue("SCOPE_ID");
        String rewriteRules = (String) action.getValue("SCOPE_REWRITE_RULES");
        // The action must hold a CloudItem under "NAME_RESOURCE_PARAM", otherwise this dereference
        // throws NullPointerException.
        String key = cloudItem.getDynamicKey();

        if(StringUtils.isNotBlank(key)) {
            // this is a dynamic string

            scopeId = editor.rewriteScopeId(scopeId, null, key, rewriteRules);
            Attribute attribute = (Attribute) editor.findExpression(key);

            AbstractConsistencyItem consistencyItem = new AbstractConsistencyItem(editor.getDataContext().getDomainContext(scopeId), attribute, rewriteRules) {
                @Override
                public void refresh() {
                    try {
                        // The translated CloudItem text serves as the format, and the attribute's
                        // value in the bound context fills it. Any failure is logged and leaves
                        // the previous text on the button.
                        button.setText(formatter.format2(translator.translate(cloudItem), (Object) expression.getValue(context)));
                    } catch (Exception e) {
                        log.warn("unexpected", e);
                    }
                }
            };

            items.add(consistencyItem);
        } else {
            button.setText(translator.translate(cloudItem));
        }
    }
}
