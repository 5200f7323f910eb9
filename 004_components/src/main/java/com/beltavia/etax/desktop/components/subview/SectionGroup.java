package com.beltavia.etax.desktop.components.subview;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Shows sections (e.g. the mandatory and the optional attachments) one below the other.
 */
public class SectionGroup extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int SECTION_GAP = 16;

	private final List<JComponent> sections = new ArrayList<>();

	public SectionGroup() {
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public void addSection(final JComponent section) {
		sections.add(section);
	}

	/**
	 * Lays the added sections out, each but the first with a gap above it.
	 */
	public void layoutSections() {
		removeAll();
		for (int i = 0; i < sections.size(); i++) {
			JComponent section = sections.get(i);
			section.setAlignmentX(LEFT_ALIGNMENT);
			if (i > 0) {
				JPanel gap = new JPanel();
				gap.setOpaque(false);
				gap.setBorder(BorderFactory.createEmptyBorder(SECTION_GAP, 0, 0, 0));
				gap.setAlignmentX(LEFT_ALIGNMENT);
				add(gap);
			}
			add(section);
		}
		revalidate();
		repaint();
	}
}
