/*
 * Holds five separate lists of declaration content: entries, notes, marks, extras and meta infos.
 * The constructor creates each list empty, so a reader never gets null and sees size zero before
 * anything is added. There are no setters. The getters return the live lists, so callers fill or
 * clear the bundle by changing those lists directly, and every holder of the bundle sees the
 * change.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.taxcloud.declaration.DeclarationEntry;
import com.beltavia.taxcloud.declaration.DeclarationExtra;
import com.beltavia.taxcloud.declaration.DeclarationMark;
import com.beltavia.taxcloud.declaration.Note;
import com.beltavia.taxcloud.model.MetaInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentBundle {
	
	private static final Logger LOG = LoggerFactory.getLogger(ContentBundle.class.getName());
	
	private List<DeclarationEntry> entries;
	private List<Note> notes;
	private List<DeclarationMark> marks;
	private List<DeclarationExtra> extras;
	private List<MetaInfo> metaInfos;
	
	public ContentBundle() {
		entries = new ArrayList<>();
		notes = new ArrayList<>();
		marks = new ArrayList<>();
		extras = new ArrayList<>();
		metaInfos = new ArrayList<>();
	}
	
	public List<DeclarationEntry> getEntries() {
		return entries;
	}
	
	public List<Note> getNotes() {
		return notes;
	}
	
	public List<DeclarationMark> getMarks() {
		return marks;
	}
	
	public List<DeclarationExtra> getExtras() {
		return extras;
	}

	public List<MetaInfo> getMetaInfos() {
		return metaInfos;
	}
}
