package com.beltavia.etax.desktop.components.subview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that stacks its elements vertically.
 */
public class ContainerPanel extends JPanel implements ListPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the elements below the header of the panel.
	 */
	protected final JPanel content = new JPanel();

	public ContainerPanel() {
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.setOpaque(false);
		setLayout(new BorderLayout());
		setBackground(Color.white);
		setOpaque(false);
		add(content, BorderLayout.CENTER);
	}

	/**
	 * Gets the panel that holds the elements.
	 */
	public JPanel getContentPane() {
		return content;
	}

	@Override
	public List<Component> getElements() {
		List<Component> elements = new ArrayList<>();
		for (Component component : content.getComponents()) {
			elements.add(component);
		}
		return elements;
	}

	/**
	 * Replaces the elements of the panel.
	 */
	public void setChildren(final List<? extends JComponent> children) {
		content.removeAll();
		if (children != null) {
			for (JComponent child : children) {
				child.setAlignmentX(LEFT_ALIGNMENT);
				content.add(child);
			}
		}
		content.revalidate();
		content.repaint();
	}
}
