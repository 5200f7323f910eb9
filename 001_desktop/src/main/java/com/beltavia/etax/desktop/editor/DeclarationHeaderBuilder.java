/*
 * Builds the header row of a declaration editor as a Swing panel, with a title (or a logo plus a
 * heading) on the left and an action area on the right holding an optional tax total and icon
 * buttons. Callers set the data service, model, formatter, declaration, actions, item map, message
 * key and popup action, and call translateDeclaration, before any build method runs. While
 * building, the code adds bound editors to the shared editors list and hands them back with the
 * panel in a RenderedContent.
 */
package com.beltavia.etax.desktop.editor;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.Attribute;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.editor.Translator;
import com.beltavia.etax.desktop.api.model.template.CommonPageEntry;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.panels.AmountLabelPanel;
import com.beltavia.etax.desktop.components.widget.StyledLabel;
import com.beltavia.etax.desktop.components.widget.button.IconButton;
import com.beltavia.etax.desktop.components.widget.overlay.CounterOverlay;
import com.beltavia.etax.desktop.components.icon.base.BaseComponentIcon;
import com.beltavia.etax.desktop.editor.consistency.AbstractConsistencyItem;
import com.beltavia.etax.desktop.editor.consistency.FormattedField;
import com.beltavia.taxcloud.model.CloudItem;

import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection its own builder, so the per-header state kept in fields is
 * not shared between headers.
 */
@Component
@Scope("prototype")
public class DeclarationHeaderBuilder {
  private static final Logger logger = LoggerFactory.getLogger(DeclarationHeaderBuilder.class.getName());
  /**
   * Icon shown at the far left of the corporate header; the "main" qualifier selects which icon
   * bean is injected.
   */
  @org.springframework.beans.factory.annotation.Autowired
  @Qualifier("main")
  protected BaseComponentIcon		coprorateIcon;
  
  @Autowired
  private Translator translator;

  @Autowired
  private MessageResourceService messageResourceService;

  private DomainModelEditor dataService;
  private DataModel         model;
  private PlaceholderFormatter formatter;
  /**
   * Filled only by translateDeclaration; shown as the heading's link text and used as the key
   * passed to declaration.getValue when the bound title refreshes.
   */
  private String translatedDeclaration;
  private CloudItem declaration;
  private List<Action> actions;
  private String messageKey;
  private Map<String, CommonPageEntry> itemMap;  
  
  /**
   * Collects the title's consistency item and the total's formatted field during a build; nothing
   * removes entries, so repeated builds on one instance keep adding to it.
   */
  private List<ComponentItem> editors = new ArrayList<ComponentItem>();
  
  private CounterOverlay counterOverlay;
  private Action popupAction;
  
  public void setDataService(DomainModelEditor dataService) {
	  this.dataService = dataService;
  }
  
  public void setModel(DataModel model) {
	  this.model = model;
  }
  
  public void setFormatter(PlaceholderFormatter formatter) {
	  this.formatter = formatter;
  }
  
  public void setDeclaration(CloudItem declaration) {
	  this.declaration = declaration;
	  
  }
  
  /**
   * Translates the argument, not the declaration field, so callers pass the declaration they want
   * shown.
   */
  public void translateDeclaration(CloudItem declaration) {
	  this.translatedDeclaration = translator.translate(declaration);
  }
  
  public void setActions(List<Action> actions) {
	  this.actions = actions;
  }
  
  public void setItemMap(Map<String, CommonPageEntry>itemMap) {
	  this.itemMap = itemMap;
  }
  
  public void setMessageKey(String messageKey) {
	  this.messageKey = messageKey;
  }
  
  public void setPopupAction(Action popupAction) {
	  this.popupAction = popupAction;
  }
  
  /**
   * The gap column grows to absorb extra width, which pushes the action panel to the right edge
   * while the title keeps its preferred width.
   */
  public RenderedContent buildTitleHeader() {
	  //component for header text
	  StyledLabel formHeaderText = new StyledLabel();
	  formHeaderText.setIcon(null);
	  formHeaderText.setStyle(TextStyle.TITLE);
	  formHeaderText.setForeground(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
	  
	  // Runs before createActionPanel, so a bound title item comes before the total editor in the
	  // editors list.
	  configureTitle(formHeaderText);
	  
	  CellConstraints cc = new CellConstraints();
	  PanelBuilder pb = new PanelBuilder(new FormLayout("P, 1dlu:G, P", "F:P:G"));
	  pb.add(formHeaderText, cc.xy(1, 1));
	  pb.add(createActionPanel(), cc.xy(3, 1));	
	  
	  pb.setOpaque(false);
	  
	  RenderedContent panel = new RenderedContent(pb.getPanel());
	  panel.getItems().addAll(editors);
	  return panel;
  }
  
  /**
   * Lays out logo, heading block and action panel in columns 1, 3 and 5; only the gap in column 4
   * grows.
   */
  public RenderedContent buildCorporateHeader() {
	  //component for corporate logo
	  StyledLabel logoLabel = new StyledLabel();
	  logoLabel.setIcon(coprorateIcon);
	  // With no text the label shows only the icon.
	  logoLabel.setText(null);	  	  

	  CellConstraints cc = new CellConstraints();
	  PanelBuilder pb = new PanelBuilder(new FormLayout("P, 1dlu, P, 1dlu:G, P", "F:P:G"));
	  pb.add(logoLabel, cc.xy(1, 1));
	  
	  pb.add(createHeadingPanel(), cc.xy(3, 1));
	  pb.add(createActionPanel(), cc.xy(5, 1));	
	  
	  pb.setOpaque(false);
	  
	  RenderedContent panel = new RenderedContent(pb.getPanel());
	  panel.getItems().addAll(editors);
	  return panel;
	  
  }
  
  public RenderedContent buildDefaultHeader() {
	  return buildTitleHeader();
  }
  
  /**
   * Stacks the declaration's plain translation above the translatedDeclaration text in a
   * single-column, two-row panel.
   */
  private JComponent createHeadingPanel() {
	  //component for header text
	  StyledLabel formHeaderText = new StyledLabel();
	  formHeaderText.setIcon(null);
	  formHeaderText.setStyle(TextStyle.HEADING);
	  formHeaderText.setForeground(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
	  formHeaderText.setText(translator.translate(declaration));
	  
	  //component for translation link
	  StyledLabel linkLabel = new StyledLabel();
	  linkLabel.setIcon(null);
	  linkLabel.setStyle(TextStyle.LINK);
	  linkLabel.setForeground(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
	  linkLabel.setText(translatedDeclaration);					
	  
	  CellConstraints cc = new CellConstraints();
	  PanelBuilder pb = new PanelBuilder(new FormLayout("P", "P, P"));
	  pb.add(formHeaderText, cc.xy(1, 1));
	  pb.add(linkLabel, cc.xy(1, 2));
	  
	  pb.setOpaque(false);
	  
	  return pb.getPanel();	  
  }
  
  /**
   * Null actions are skipped, and only the first three non-null ones are placed. For example, [a,
   * null, b, c, d] puts a, b and c in columns 3, 5 and 7, while d gets a button that is never
   * added to the panel.
   */
  private JComponent createActionPanel() {
	  List<IconButton> btns = new ArrayList<IconButton>();
	  //create button for every action
	  for (Action action:actions) {
		  if (action != null) {
			  btns.add(createActionButton(action));
		  }
	  }
	  
	  //create total panel
	  TotalSection tc = createTotalSection();
	  
	  CellConstraints cc = new CellConstraints();
	  // Column 1 holds the total, then an 8dlu gap, then three button columns separated by 2dlu.
	  PanelBuilder pb = new PanelBuilder(new FormLayout("F:P:G, 8dlu, F:P:G, 2dlu, F:P:G, 2dlu, F:P:G", "C:P:G"));
	  if (tc != null) {
		  pb.add(tc.getTotalField(), cc.xy(1, 1));
		  // The total editor is registered here so it is returned with the panel that shows its
		  // label.
		  editors.add(tc.getTotalEditor());
	  }
	  
	  if (btns.size() > 0) pb.add(btns.get(0), cc.xy(3, 1));
	  if (btns.size() > 1) pb.add(btns.get(1), cc.xy(5, 1));
	  if (btns.size() > 2) pb.add(btns.get(2), cc.xy(7, 1));
	  
	  pb.setOpaque(false);
	  
	  return pb.getPanel();
  }
  
  private IconButton createActionButton(Action action) {
	  // The small icon must be a BaseComponentIcon, otherwise the cast throws ClassCastException.
	  BaseComponentIcon icon = (BaseComponentIcon) action.getValue(Action.SMALL_ICON);
	  IconButton iconBtn = new IconButton(icon);
	  iconBtn.setAction(action);
	  // setAction copies the action's name into the button, so the text is cleared again to leave
	  // an icon-only button.
	  iconBtn.setText(null);
	  
	  // Only AbstractAction exposes getKeys, so counter overlays are limited to that type.
	  if (action instanceof AbstractAction) {
		  boolean hasCounterKey = false;				
		  Object[] keys = ((AbstractAction) action).getKeys();
		  for (Object key : keys) {
			  if (Objects.equals("COUNTER", key)) {
				  hasCounterKey = true;
				  break;
			  }
		  }
		  
		  if (hasCounterKey) {
			  counterOverlay = createCounterOverlay();
			  // The COUNTER value must be an Integer for this cast.
			  counterOverlay.setCount((Integer)action.getValue("COUNTER"));	
			  iconBtn.setCounterOverlay(counterOverlay);
			  
			  // putValue on the action fires a property change, which this listener turns into a
			  // new overlay count.
			  action.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					if ("COUNTER".equals(evt.getPropertyName())) {
						counterOverlay.setCount((Integer)evt.getNewValue());
					}
					
				}
			  });	 
		  }			
		  
		  return iconBtn;
		  
	  } else {
		  return iconBtn;
	  }
  }
  
  /**
   * Counter badge drawn in the error overlay color with white text.
   */
  private CounterOverlay createCounterOverlay() {
	  CounterOverlay overlay = new CounterOverlay();
	  overlay.setOverlayColor(ColorPalette.getInstance().getColor(ColorRole.ERROR_OVERLAY));
	  overlay.setTextColor(ColorPalette.getInstance().getColor(ColorRole.WHITE));
	  
	  return overlay;				
  }
  
  /**
   * Pairs the visible amount panel with the FormattedField that writes the bound value into its
   * label.
   */
  private class TotalSection {
	  private AmountLabelPanel totalField;
	  private FormattedField totalEditor;
	  
	  public TotalSection(AmountLabelPanel totalField, FormattedField totalEditor) {
		  this.totalField = totalField;
		  this.totalEditor = totalEditor;
	  }
	  
	  public AmountLabelPanel getTotalField() {
		  return totalField;
	  }
	  
	  public FormattedField getTotalEditor() {
		  return totalEditor;
	  }
  }  
  
  /**
   * Returns the first entry named taxTotal in the map's iteration order, or null when none exists,
   * in which case the action panel shows no total.
   */
  private TotalSection createTotalSection() {
	  for (CommonPageEntry item:itemMap.values()) {
		  if ("taxTotal".equals(item.getName())) {
			  final AmountLabelPanel totalField = new AmountLabelPanel();			
			  // Platforms differ on whether press or release is the popup trigger, so both events
			  // are checked.
			  MouseListener mouseListener = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (e.isPopupTrigger()) {
						showPopupMenu(totalField, e);
					}				
				}
				@Override
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger()) {
						showPopupMenu(totalField, e);
					}				
				}
			  };		  
			  totalField.addMouseListener(mouseListener);		  
			  
			  // The panel's caption comes from messageKey, looked up in client scope.
			  totalField.setTitle(translate(messageKey));
			  String binding = item.getPath();
			  // The binding path is resolved into a scoped model, and the attribute found for the
			  // same path is bound to the amount label with the given format pattern.
			  DataModel scopeModel = dataService.rewriteScopeId(model, null, binding, null);		
			  FormattedField editor = new FormattedField(dataService.getDataContext().resolve(scopeModel), (Attribute)dataService.findExpression(binding), totalField.getAmountLabel(), formatter, "{0:0,0}|0", dataService.getMessageSource(), item.getName());			  
			  return new TotalSection(totalField, editor);								
		  }
	  }		
	  return null;
  }
  
  /**
   * Builds a one-item menu for popupAction and shows it at the click position relative to the
   * total field. invokeLater defers showing it until the current mouse event has been handled.
   */
  private void showPopupMenu(JComponent totalField, MouseEvent e) {
	  JPopupMenu menu = new JPopupMenu();
	  JMenuItem item = new JMenuItem(popupAction);
	  menu.add(item);				
	  
	  EventQueue.invokeLater(() -> menu.show(totalField, e.getX(), e.getY()));
	  
  }
  
  /**
   * A blank binding gives fixed translated text. Otherwise the label text is written only when the
   * consistency item's refresh is called, and it formats the translation with the declaration's
   * value for the translatedDeclaration key.
   */
  private void configureTitle(final StyledLabel label) {
	  String binding = declaration.getBinding();
	  if (StringUtils.isNotBlank(binding) ) {			
		  DataModel scopeModel = dataService.rewriteScopeId(model, null, binding, null);			  
		  AbstractConsistencyItem item = new AbstractConsistencyItem(dataService.getDataContext().resolve(scopeModel),   (Attribute)dataService.findExpression(binding), null ) {
			@Override
			public void refresh() {
				label.setText(formatter.format2(translator.translate(declaration), (Object) declaration.getValue(translatedDeclaration)));
			}				 
		  };
		  editors.add(item); 
	  } else {
		  label.setText(translator.translate(declaration));
	  }
  }

  /**
   * Looks up a client-scope message for the key, filling its placeholders from params.
   */
  private String translate(String key, Object... params) {
 	return messageResourceService.getMessage(MessageScope.Client, key, params);
 }
  
  
}
