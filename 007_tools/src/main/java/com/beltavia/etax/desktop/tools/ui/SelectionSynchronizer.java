package com.beltavia.etax.desktop.tools.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * Keeps the selected state of an {@link AbstractButton} in sync with the
 * {@link Action#SELECTED_KEY SELECTED_KEY} value of its {@link Action}.
 * <p>
 * <b>Important:</b> do not use {@link JToggleButton}s here!
 * <p>
 * Set up the synchronisation by creating a new instance of this class, for
 * example : <code>new SelectionSynchronizer(button);</code>
 */
public class SelectionSynchronizer {

    private static final Logger logger = Logger.getLogger (SelectionSynchronizer.class.getName ());

    private AbstractButton _button;

    private PropertyChangeListener actionChangeListener;

    public SelectionSynchronizer (AbstractButton button) {
        // don't use JToggleButtons here
        if (button instanceof JToggleButton) {
            logger.warning ("no good will come out of using this class with a JToggleButton");
        }

        _button = button;

        actionChangeListener = new PropertyChangeListener () {
            public void propertyChange (PropertyChangeEvent evt) {
                onActionStateChanged ();
            }
        };

        _button.addPropertyChangeListener ("action", new PropertyChangeListener () {
            public void propertyChange (PropertyChangeEvent evt) {
                rebindAction (evt);
            }
        });

        _button.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent e) {
                toggleSelected ();
            }
        });

        _button.addItemListener (new ItemListener () {
            public void itemStateChanged (ItemEvent e) {
                onItemStateChanged ();
            }
        });

        rebindAction (new PropertyChangeEvent (_button, "action", null, _button.getAction ()));
    }

    private void rebindAction (PropertyChangeEvent evt) {
        Action oldAction = (Action) evt.getOldValue ();
        if (oldAction != null) {
            oldAction.removePropertyChangeListener (actionChangeListener);
        }

        Action newAction = _button.getAction ();
        if (newAction != null) {
            newAction.addPropertyChangeListener (actionChangeListener);
        }

        loadSelectedFromAction ();
    }

    private void onActionStateChanged () {
        loadSelectedFromAction ();
    }

    private void onItemStateChanged () {
        saveSelectedToAction ();
    }

    private void toggleSelected () {
        boolean selected = _button.isSelected ();
        _button.setSelected (!selected); // this will write back to the action
        // as well
    }

    /**
     * Sets the selection state of the button to whatever the
     * {@link Action#SELECTED_KEY SELECTED_KEY} is.
     */
    private void loadSelectedFromAction () {
        Action a = _button.getAction ();
        if (a != null) {
            boolean selected = Boolean.TRUE.equals (a.getValue (Action.SELECTED_KEY));
            _button.setSelected (selected);
        }
    }

    /**
     * Sets the {@link Action#SELECTED_KEY SELECTED_KEY} state of the
     * {@link Action} associated with the synchronized button to whatever the
     * button's selected state is.
     */
    private void saveSelectedToAction () {
        Action a = _button.getAction ();
        if (a != null) {
            a.putValue (Action.SELECTED_KEY, _button.isSelected ());
        }
    }
}
