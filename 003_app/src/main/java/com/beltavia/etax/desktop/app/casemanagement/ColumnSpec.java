package com.beltavia.etax.desktop.app.casemanagement;

import java.text.Format;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Spaltenspezifikation.
 */
class ColumnSpec {
  private static final Logger log = LoggerFactory.getLogger(ColumnSpec.class.getName());

  /**
   * Ausrichtung des Textes.
   */
  public static enum Alignment {
    LEFT,
    CENTER,
    RIGHT;
  }

  private CaseColumn column;

  /**
   * Breite der Spalte in Pixel (approximativ).
   */
  private int width;

  /**
   * Spaltentitel.
   */
  private String title;

  private Format format;

  /**
   * Ausrichtung (Standard ist links!).
   */
  private Alignment alignment;

  /**
   * Spaltenspezifikation erstellen.
   *
   * @param column  Zu zeigende Spalte.
   * @param width   Breite der Spalte in Pixeln.
   * @param title   Tabellenspaltentitel.
   */
  public ColumnSpec(CaseColumn column, int width, String title) {
    this(column, width, title, null, Alignment.LEFT);
  }

  /**
   * Spaltenspezifikation erstellen.
   *
   * @param column  Zu zeigende Spalte.
   * @param width   Breite der Spalte in Pixeln.
   * @param title   Tabellenspaltentitel.
   * @param format  Format-Instanz
   */
  public ColumnSpec(CaseColumn column, int width, String title, Format format) {
    this(column, width, title, format, Alignment.LEFT);
  }

  /**
   * Spaltenspezifikation erstellen.
   *
   * @param column  Zu zeigende Spalte.
   * @param width   Breite der Spalte in Pixeln.
   * @param title   Tabellenspaltentitel.
   * @param format  Format-Instanz
   * @param alignment Ausrichtung.
   */
  public ColumnSpec(CaseColumn column, int width, String title, Format format, Alignment alignment) {
    this.column = column;
    this.width = width;
    this.title = title;
    this.format = format;
    this.alignment = alignment;
  }

  public CaseColumn getColumn() {
    return column;
  }

  public int getWidth() {
    return width;
  }

  public String getTitle() {
    return title;
  }

  public Format getFormat() {
    return format;
  }

  public Alignment getAlignment() {
    return alignment;
  }
}
