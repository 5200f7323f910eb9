package com.beltavia.etax.desktop.app.casemanagement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filterkriterium.
 */
class FilterCriterion {
  private static final Logger log = LoggerFactory.getLogger(FilterCriterion.class.getName());


  /**
   * Filtervergleichoperator.
   */
  public static enum Operator {
    EQUAL,
    NOT_EQUAL,
    LESS_THAN,
    LESS_OR_EQUAL,
    GREATER_THAN,
    GREATER_OR_EQUAL,
    CONTAINS,
  }

  private CaseColumn column;

  /**
   * Vergleichsoperator.
   */
  private Operator operator;

  /**
   * Filter-Text. Lesbar als String. Für Zahlen und Datumsfelder
   * relevant. Diese werden dann parsiert.
   */
  private String text;

  /**
   * Filterkriterium erzeugen.
   *
   * @param column Datenfeld.
   * @param operator Vergleichsoperator
   * @param text Anzeigetext (darf {@code null} sein)
   */
  public FilterCriterion(CaseColumn column, Operator operator, String text) {
    this.column = column;
    this.operator = operator;
    this.text = text;
  }

  public CaseColumn getColumn() {
    return column;
  }

  public Operator getOperator() {
    return operator;
  }

  public String getText() {
    return text;
  }

  @Override
  public String toString() {
    return "[" +
           "data: " + getColumn() + "; " +
           "op: " + getOperator() + "; " +
           "text: " + getText() +
           "]";
  }
}
