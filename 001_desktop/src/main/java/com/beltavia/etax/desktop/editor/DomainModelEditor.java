/*
 * Wraps one data model store together with the domain model, consistency checker and attachment
 * store of a domain reference, and offers path-based reads and writes on it. The constructor
 * either initializes a new store through the domain model or verifies an existing one, running the
 * package's upgrader until the upgrade level is no longer too low, and then lets the checker
 * upgrade the store. Each path-based operation looks up the entity by domain path, narrows a
 * context to the scope id as that entity adjusts it, and for writes updates and flushes that
 * context while holding the store's monitor. A cached root context is built lazily and reused
 * until clearDataContext drops it, while problem queries, rule lists and attachment contexts each
 * use a newly created context.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.attachments2.api.AttachmentContext;
import com.beltavia.core.attachments2.api.AttachmentStore;
import com.beltavia.core.attachments2.dto.AnchorInstance;
import com.beltavia.core.attachments2.impl.AttachmentContextImpl;
import com.beltavia.core.consistency.ConsistencyCases;
import com.beltavia.core.consistency.ConsistencyChecker;
import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.model.ConsistencyLevel;
import com.beltavia.core.consistency.model.Problem;
import com.beltavia.core.consistency.model.impl.DefaultConsistencyLevel;
import com.beltavia.core.consistency.rules.ConsistencyRule;
import com.beltavia.core.consistency.rules.ConsistencyRules;
import com.beltavia.core.consistency.rules.impl.DefaultRuleSet;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.DataSet;
import com.beltavia.core.datamodel.DataStore.Store;
import com.beltavia.core.datamodel.ScopeValue;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.core.datamodel.serial.DataModelProvider;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.DerivedExpression;
import com.beltavia.core.domain.DomainEntity;
import com.beltavia.core.domain.DomainException;
import com.beltavia.core.domain.DomainException.Reason;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.ListEntity;
import com.beltavia.core.domain.UpdateSource;
import com.beltavia.core.domain.UpgradeException;
import com.beltavia.core.domain.UpgradeLevelTooHighException;
import com.beltavia.core.domain.ValueType;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.context.ElementRef;
import com.beltavia.core.domain.context.MetaDataSource;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.impl.ArrayConstraints;
import com.beltavia.core.domain.impl.DomainContextImpl;
import com.beltavia.core.message.MessageSource2;
import com.beltavia.core.message.MessageSource2.MessageCategory;
import com.beltavia.module.domain.api.DataModelUpgrader;
import com.beltavia.module.domain.api.DomainReference;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

public class DomainModelEditor
{
  private static final Logger logger = LoggerFactory.getLogger(DomainModelEditor.class.getName());

  /**
   * Tried in order by DateUtils.parseDate for string input to DATE attributes: timestamp with
   * milliseconds and offset, timestamp with offset only, then a plain year-month-day string, which
   * matches only the third.
   */
  private static final String[] DATE_FORMATS = new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd" };

  private String modelName;

  private Store dataModel;

  private ConsistencyLevel consistencyLevel;

  private DomainReference domainModelPackage;

  private DomainModel domainModel;

  private AttachmentStore attachmentStore;

  /**
   * Lazily built root-scope context shared by resolveContext and getRootContext; it is not
   * serialized, and clearDataContext resets it so the next use builds one against the store's
   * version at that time.
   */
  private transient DomainContext dataContext;

  /**
   * A null domainModelPackage is rejected at once; a null dataModel selects the new-model branch,
   * while a given store is verified and, on UpgradeException, upgraded before the checker sees it.
   */
  public DomainModelEditor(String modelName, DomainReference domainModelPackage, Store dataModel, ConsistencyLevel consistencyLevel)
  {
    if (domainModelPackage == null)
    {
      throw new IllegalArgumentException("domainModelPackage must not be null!");
    }

    this.modelName = modelName;
    this.domainModelPackage = domainModelPackage;
    this.domainModel = this.domainModelPackage.getDomainModel();

    ConsistencyChecker checker = domainModelPackage.getConsistencyChecker();
    this.consistencyLevel = consistencyLevel;

    // A default level is supplied only when the package has a checker; without a checker a null
    // level stays null and is passed on as is to every created context.
    if ((checker != null) && (this.consistencyLevel == null))
    {
      this.consistencyLevel = new DefaultConsistencyLevel();
    }

    this.attachmentStore = domainModelPackage.getAttachmentStore();

    if (dataModel == null) // new data model
    {
      this.dataModel = new DataModelImpl();
      // This call fills the cached dataContext over the new store, so later reads reuse that same
      // context.
      DomainContext ctx = this.getDataContext();
      domainModel.initializeDataModel(ctx);
    }
    else
    // data model already exists.
    {
      this.dataModel = dataModel;
      // see if we are ok
      try
      {
        // The store is stamped with the domain model id before verification, so verifyDataModel
        // checks it against this model.
        this.dataModel.setDomainModelId(domainModel.getId());
        domainModel.verifyDataModel(this.getDataContext());
      }
      catch (UpgradeException e)
      {
        // try to upgrade the data model
        DataModelUpgrader upgrader = domainModelPackage.getUpgrader();
        if (upgrader != null)
        {
          // Each pass must raise the level, or the check below aborts. For example, a store two
          // levels behind whose upgrader raises it by one level per call needs two passes.
          while (domainModel.isUpgradeLevelTooLow(this.dataModel.getUpgradeLevel())) // may take several runs here..
          {
            long oldVersion = this.getDataModel().getUpgradeLevel();
            try
            {
              // A fresh context is used on each pass so it carries the store's version as it
              // stands after the previous pass.
              upgrader.upgrade(domainModel, this.createDataContext());
            }
            catch (UpgradeException e1)
            {
              logger.warn("Upgradelevel of datamodel is too low for existing upgrader.", e1);
            }
            long newVersion = this.getDataModel().getUpgradeLevel();
            if (newVersion == oldVersion)
            {
              // Thrown from inside a catch block, so the sibling catch clauses below do not catch
              // it and it leaves the constructor; this stops an upgrader that makes no progress
              // from looping forever.
              throw new RuntimeException("Upgrader failed to change level.");
            }
          }
        }
        else
        {
          logger.warn("Upgrader not available.", e);
        }

      }
      catch (UpgradeLevelTooHighException e)
      {
        // A store saved at a higher upgrade level is only logged; the editor goes on with it
        // unchanged.
        logger.warn("Data model that was saved by a domain model with higher upgrade level.", e);
      }
      catch (Throwable e)
      {
        // Catches anything else thrown by setDomainModelId or verifyDataModel, logs it and keeps
        // the store as it is.
        logger.warn("Uncaught execption during data model upgrade", e);
      }
    }

    if (checker != null)
    {
      // Runs for both new and existing stores, after any upgrade, on a freshly created context.
      checker.upgradeDataModel(this.createDataContext());
    }

  }

  /**
   * A new data model of the domain model, initialized with its defaults (the provider's empty data model).
   */
  public DomainModelEditor(String modelName, DomainReference domainModelPackage, DataModelProvider dataModelProvider, ConsistencyLevel consistencyLevel)
  {
    // Delegates with a null store, which takes the new-model branch of the main constructor.
    this(modelName, domainModelPackage, (Store) null, consistencyLevel);
  }

  /**
   * @return the modelName
   */
  public String getModelName()
  {
    return this.modelName;
  }

  /**
   * @return the id of the domain model the editor was created for
   */
  public String getDomainModelId()
  {
    return this.domainModel.getId();
  }

  /**
   * @return the data context of the root scope
   */
  public DomainContext getRootContext()
  {
    return this.getDataContext();
  }

  /**
   * @return the declaration list metadata of the data model
   */
  public Map<String, Object> getMetaData()
  {
    return this.extractMetaData2();
  }

  /**
   * Same result as rewriteScopeId with the same arguments.
   */
  public DataModel createScopeId(DataModel startScopeId, String scopePath, String domainPath, String rewriteRule)
  {
    return this.rewriteScopeId(startScopeId, scopePath, domainPath, rewriteRule);
  }

  /**
   * @return the consistency cases of the domain model package
   */
  public ConsistencyCases getConsistencyCases()
  {
    return this.getConsistencyChecker();
  }

  /**
   * @return the broken rules of the given levels, as the editor's rule set selects them
   */
  public Collection<? extends ConsistencyRule> getConsistencyRules(Set<com.beltavia.core.consistency.ConsistencyLevel> levels)
  {
    // The consistency level acts as its own rule set when it implements ConsistencyRules;
    // otherwise a new DefaultRuleSet is created on each call.
    ConsistencyRules rules = (this.consistencyLevel instanceof ConsistencyRules) ? (ConsistencyRules) this.consistencyLevel : new DefaultRuleSet();
    return rules.getRules(this.getConsistencyChecker(), this.createDataContext(), levels);
  }

  public DataSet getDataModel()
  {
    return this.dataModel;
  }

  /**
   * @return the domainModel
   */
  public DomainModel getDomainModel()
  {
    return this.domainModel;
  }

  /**
   * @return the consistency checker of the domain model package, or null
   */
  public ConsistencyChecker getConsistencyChecker()
  {
    return this.domainModelPackage != null ? this.domainModelPackage.getConsistencyChecker() : null;
  }

  /**
   * @return the domain model package
   */
  public DomainReference getDomainModelPackage()
  {
    return this.domainModelPackage;
  }

  /**
   * The next getDataContext call builds a new context instead of returning the cached one.
   */
  public void clearDataContext()
  {
    this.dataContext = null;
  }

  public ConsistencyLevel getConsistencyLevel()
  {
    return this.consistencyLevel;
  }

  /**
   * Returns the cached root context, creating it on first use or after clearDataContext.
   */
  public DomainContext getDataContext()
  {
    if (this.dataContext == null)
    {
      this.dataContext = this.createDataContext();
    }
    return this.dataContext;
  }

  /**
   * Each call yields a new context bound to the store's current version and the editor's
   * consistency level.
   */
  public DomainContext createDataContext()
  {
    return new DomainContextImpl(this.dataModel, this.dataModel.getVersion(), this.consistencyLevel);
  }

  /**
   * Narrows the cached root context to scopeId, then to the entity's adjusted scope only when that
   * differs; if adjustScopeId returns an equal id, the first narrowed context is returned and no
   * second forScope call is made.
   */
  private DomainContext resolveContext(DomainEntity entity, DataModel scopeId)
  {
    DomainContext ctx = this.getDataContext().forScope(scopeId);
    DataModel adjustedScopeId = entity.adjustScopeId(scopeId);
    if (!adjustedScopeId.equals(ctx.getScopeId()))
    {
      ctx = ctx.forScope(adjustedScopeId);
    }
    return ctx;
  }

  public void setValue(String domainPath, DataModel scopeId, Object value)
  {
    setValue(domainPath, scopeId, value, true);
  }

  /**
   * With force true the value is written whether or not the attribute is enabled in the scope;
   * with force false a disabled attribute is left unchanged and only an info line is logged. The
   * path must name an Attribute: null gives INVALID_DOMAIN_PATH, another entity type fails the
   * cast.
   */
  public void setValue(String domainPath, DataModel scopeId, Object value, boolean force)
  {
    Attribute at = (Attribute) this.domainModel.findEntity(domainPath);
    if (at == null)
    {
      throw new DomainException(Reason.INVALID_DOMAIN_PATH, "Domain path '" + domainPath + "' doesn't exist for model", new Object[] {domainPath});
    }
    // Lookup, update and flush run under the store's monitor, the same lock the other reading and
    // writing methods take, so they do not interleave on one store.
    synchronized (this.dataModel)
    {
      DomainContext ctx = resolveContext(at, scopeId);
      if (ctx.getScopeValue() == null)
      {
        throw new DomainException(Reason.INVALID_SCOPE_ID, "Invalid scope: " + scopeId, new Object[] {scopeId});
      }

      // Strings for DATE attributes are converted to Date; a string matching none of DATE_FORMATS
      // is logged and passed on to updateValue unchanged.
      if (at.getType() == ValueType.DATE && value instanceof String)
      {
        try
        {
          String stringDate = (String) value;
          Date date = DateUtils.parseDate(stringDate, DATE_FORMATS);
          value = date;
        }
        catch (ParseException e)
        {
          logger.warn("Unrecognized date format: {}", value);
        }

      }
      if (force || at.isEnabled(ctx))
      {
        at.updateValue(ctx, value, UpdateSource.USER);
        // The context is flushed after each accepted update, as in every write method here.
        ctx.flush();
      }
      else
      {
        logger.info("Refused write to disabled entity <{}>/<{}>", domainPath, scopeId);
      }
    }
  }

  /**
   * Sets the attribute's override state to false in the given scope, with the same path and scope
   * checks as setValue.
   */
  public void clearOverride(String domainPath, DataModel scopeId)
  {
    Attribute at = (Attribute) this.domainModel.findEntity(domainPath);
    if (at == null)
    {
      throw new DomainException(Reason.INVALID_DOMAIN_PATH, "Domain path '" + domainPath + "' doesn't exist for model", new Object[] {domainPath});
    }
    synchronized (this.dataModel)
    {
      DomainContext ctx = resolveContext(at, scopeId);
      if (ctx.getScopeValue() == null)
      {
        throw new DomainException(Reason.INVALID_SCOPE_ID, "Invalid scope: " + scopeId, new Object[] {scopeId});
      }

      at.updateOverrideState(ctx, false, UpdateSource.USER);
      ctx.flush();
    }
  }

  /**
   * The root path yields a single "/" scope. For a ListEntity only element scopes whose ScopeValue
   * is present are returned, each as that value's own scope id; a missing scope or any other
   * entity type gives INVALID_SCOPE_ID.
   */
  public List<DataModel> listElementScopes(String domainPath, DataModel scopeId)
  {
    if (isRootPath(domainPath))
    {
      List<DataModel> scopeIds = new ArrayList<>();
      scopeIds.add(new PathContext("/"));
      return scopeIds;
    }

    DomainEntity e = this.domainModel.findEntity(domainPath);
    if (e == null)
    {
      throw new DomainException(Reason.INVALID_DOMAIN_PATH, "Domain path '" + domainPath + "' doesn't exist for model", new Object[] {domainPath});
    }

    if (e instanceof ListEntity)
    {
      ListEntity le = (ListEntity) e;

      DomainContext ctx = resolveContext(le, scopeId);
      if (ctx.getScopeValue() != null)
      {
        List<DataModel> scopeIds = new ArrayList<>();
        // Element scopes are read from a context for the resolved owner scope id, and each element
        // is looked up by narrowing that context further.
        DomainContext listOwnerCtx = ctx.forScope(ctx.getScopeId());
        for (DataModel elementScope : le.getElementScopes(listOwnerCtx))
        {
          ScopeValue scopeValue = listOwnerCtx.forScope(elementScope).getScopeValue();
          if (scopeValue.isPresent())
          {
            scopeIds.add(scopeValue.getScopeId());
          }
        }
        return scopeIds;
      }
      else
      {
        throw new DomainException(Reason.INVALID_SCOPE_ID, "Scope '" + scopeId + "'doesn't exist", new Object[] {scopeId});
      }
    }

    throw new DomainException(Reason.INVALID_SCOPE_ID, "Scope '" + scopeId + "'doesn't exist", new Object[] {scopeId});
  }

  /**
   * Returns false for the root path, for ListEntity elements and when elementId is not among the
   * present elements. For a DerivedExpression the element must be present, removable and unlocked,
   * and its 1-based position must exceed the array minimum size. A resolved scope without a value,
   * and any other expression type, end in INVALID_SCOPE_ID.
   */
  public boolean canRemoveElement(DataModel elementId, String domainPath, DataModel scopeId)
  {
    if (isRootPath(domainPath))
    {
      return false;
    }

    Expression e = findExpression(domainPath);
    if (e == null)
    {
      throw new DomainException(Reason.INVALID_DOMAIN_PATH, "Domain path '" + domainPath + "' doesn't exist for model", new Object[] {domainPath});
    }

    if (e instanceof DerivedExpression)
    {
      // check if the element can be removed
      DerivedExpression le = (DerivedExpression) e;

      DomainContext ctx = resolveContext(le, scopeId);
      if (ctx.getScopeValue() != null)
      {

        Integer minSize = null;
        if (le.getConstraints() instanceof ArrayConstraints)
        {
          ArrayConstraints ac = (ArrayConstraints) le.getConstraints();
          minSize = ac.getMinimumSize();
        }

        // Counts every element scope, present or not, before the match test, so i is the element's
        // 1-based position in the full list. With a minimum size of 2, the element at position 3
        // can be removed, the one at position 2 cannot.
        int i = 0;
        DomainContext listOwnerCtx = ctx.forScope(ctx.getScopeId());
        for (DataModel elementScope : le.getElementScopes(listOwnerCtx))
        {
          ScopeValue value = listOwnerCtx.forScope(elementScope).getScopeValue();
          i++;
          if (value.isPresent() && value.getScopeId().equals(elementId))
          {
            return ((value.isRemovable() && !value.isLocked()) ? (minSize == null || i > minSize) : false);
          }
        }
        return false;
      }
    }
    else if (e instanceof ListEntity) // elements of a ListEntity can't be removed
    {
      return false;
    }
    throw new DomainException(Reason.INVALID_SCOPE_ID, "Scope '" + scopeId + "'doesn't exist", new Object[] {scopeId});
  }

  /**
   * The path must name a DerivedExpression. The new element is inserted at the index equal to the
   * current element count, which places it after every existing element, and its scope id is
   * returned.
   */
  public DataModel insertElement(String domainPath, DataModel scopeId)
  {
    DerivedExpression de = (DerivedExpression) domainModel.findEntity(domainPath);
    if (de == null)
    {
      throw new DomainException(Reason.INVALID_DOMAIN_PATH, "Domain path '" + domainPath + "' doesn't exist for model", new Object[] {domainPath});
    }

    synchronized (dataModel)
    {
      DomainContext ctx = resolveContext(de, scopeId);
      DataModel result = de.insertNewElementScope(ctx, de.getElementScopes(ctx).size(), UpdateSource.USER);
      // flush datacontext
      ctx.flush();

      return result;
    }
  }

  /**
   * Removes the element from the resolved scope, flushes, and returns the element reference of
   * that context after the removal.
   */
  public ElementRef removeElement(String domainPath, DataModel scopeId, DataModel elementId)
  {
    DerivedExpression de = (DerivedExpression) domainModel.findEntity(domainPath);
    if (de == null)
    {
      throw new DomainException(Reason.INVALID_DOMAIN_PATH, "Domain path '" + domainPath + "' doesn't exist for model", new Object[] {domainPath});
    }

    synchronized (dataModel)
    {
      DomainContext ctx = resolveContext(de, scopeId);

      de.removeElementScope(ctx, elementId, UpdateSource.USER);

      // flush datacontext
      ctx.flush();

      return ctx.getElementRef();
    }
  }

  /**
   * The root path returns startScopeId untouched, and "~" means the entity is looked up by
   * scopePath. The rule "\"/a/#\"=\"/b/#\"" becomes pattern "/a/([0-9]+)" and replacement "/b/$1",
   * so "/a/7/x" turns into "/b/7/x"; the first match only is replaced, and without a match the
   * original id is kept. The result is the entity's adjustment of that id.
   */
  public DataModel rewriteScopeId(DataModel startScopeId, String scopePath, String domainPath, String rewriteRule)
  {
    String originalScopeId = startScopeId.toString();
    String startScopeIdStr = originalScopeId;
    if (isRootPath(domainPath))
    {
      return startScopeId;
    }
    String entityPath = domainPath;
    // "~" stands for the scope path
    if (entityPath.equals("~"))
    {
      entityPath = scopePath;
    }

    // rule form: "pattern"="replacement", '#' stands for a number in both parts
    if (StringUtils.isNotBlank(rewriteRule) && startScopeId != null)
    {
      // A rule with no '=' or more than one '=' gives a part count other than 2 and is ignored,
      // leaving the id unrewritten.
      String[] parts = rewriteRule.split("=");
      if (parts.length == 2)
      {
        String rewrittenScopeId = null;
        String compiledPattern = parts[0].replace("\"", "");
        String replacement = parts[1].replace("\"", "");
        // Every '#' becomes a digit group, but every '#' in the replacement refers to group 1. The
        // rest of the pattern is used as a regular expression, so its special characters keep
        // their regex meaning.
        compiledPattern = compiledPattern.replace("#", "([0-9]+)");
        replacement = replacement.replace("#", "$1");
        Matcher m = Pattern.compile(compiledPattern).matcher(startScopeId.toString());
        if (m.find())
        {
          rewrittenScopeId = m.replaceFirst(replacement);
          startScopeIdStr = rewrittenScopeId;
        }
        // Logs null as the target when the pattern did not match.
        logger.trace("scopeid rewritten from " + startScopeId + " to " + rewrittenScopeId);
      }
    }
    DomainEntity entity = this.domainModel.findEntity(entityPath);
    if (entity == null)
    {
      throw new DomainException(Reason.INVALID_DOMAIN_PATH, "Domain path '" + domainPath + "' doesn't exist for model", new Object[] {domainPath});

    }

    synchronized (dataModel)
    {
      try
      {
        // If adjusting the possibly rewritten id throws IllegalArgumentException, the original
        // startScopeId is returned, not the rewritten one.
        DataModel adjusted = entity.adjustScopeId(new PathContext(startScopeIdStr));
        return adjusted;
      }
      catch (IllegalArgumentException e)
      {
        logger.info("entity: " + entity);
        logger.info("startScopeId: " + startScopeIdStr);
        logger.warn("unexpected", e);
        return startScopeId;
      }
    }
  }

  /**
   * The root path gives null; otherwise the node stored under the entity's id in the resolved
   * context, read under the store lock.
   */
  public DataNode getValueObject(String domainPath, DataModel scopeId)
  {
    if (isRootPath(domainPath))
    {
      return null;
    }

    DomainEntity e = this.domainModel.findEntity(domainPath);
    if (e == null)
    {
      throw new DomainException(Reason.INVALID_DOMAIN_PATH, "Domain path '" + domainPath + "' doesn't exist for model", new Object[] {domainPath});
    }
    synchronized (this.dataModel)
    {
      DomainContext ctx = resolveContext(e, scopeId);
      DataNode result = ctx.getNode(e.getId());
      return result;
    }
  }

  /**
   * The root path resolves to the domain model itself; any other path returns findEntity's result,
   * which may be null.
   */
  public Expression findExpression(String domainPath)
  {
    if (isRootPath(domainPath))
    {
      return getDomainModel();
    }
    return this.domainModel.findEntity(domainPath);
  }

  /**
   * Null, empty, whitespace-only and "/" all count as the root.
   */
  public boolean isRootPath(String domainPath)
  {
    return StringUtils.isBlank(domainPath) || domainPath.equals("/");
  }

  /**
   * Same path and scope checks as setValue; the value is read under the store lock.
   */
  public Object getValue(String domainPath, DataModel scopeId)
  {
    Attribute at = (Attribute) this.domainModel.findEntity(domainPath);
    if (at == null)
    {
      throw new DomainException(Reason.INVALID_DOMAIN_PATH, "Domain path '" + domainPath + "' doesn't exist for model", new Object[] {domainPath});
    }
    synchronized (this.dataModel)
    {
      DomainContext ctx = resolveContext(at, scopeId);
      if (ctx.getScopeValue() == null)
      {
        throw new DomainException(Reason.INVALID_SCOPE_ID, "Invalid scope: " + scopeId, new Object[] {scopeId});
      }

      return at.getValue(ctx);
    }
  }

  public MessageSource2 getMessageSource()
  {
    return this.domainModelPackage.getMessageSource();
  }

  /**
   * Queries the package checker on a new context each call, so the count reflects the store at
   * call time.
   */
  public int countProblems(Set<Severity> problemTypes)
  {
    Collection<Problem> c = this.domainModelPackage.getConsistencyChecker().getProblems(this.createDataContext(), problemTypes);
    return c.size();
  }

  /**
   * Same query as countProblems, returning the problems themselves.
   */
  public Collection<Problem> getProblems2(Set<Severity> problemTypes)
  {
    Collection<Problem> c = this.domainModelPackage.getConsistencyChecker().getProblems(this.createDataContext(), problemTypes);
    return c;
  }

  public AttachmentStore getAttachmentStore()
  {
    return this.attachmentStore;
  }

  public AttachmentContext createAttachmentContext()
  {
    // The attachment context gets its own new data context, not the cached root context.
    return new AttachmentContextImpl(this.attachmentStore, this.getDomainModel(), this.createDataContext());
  }

  public int countErrors()
  {
    return this.countProblems(new HashSet<>(Arrays.asList(Severity.ERROR)));
  }

  public int countWarnings()
  {
    return this.countProblems(new HashSet<>(Arrays.asList(Severity.WARNING)));
  }

  public String describeAnchor(AnchorInstance anchor)
  {
    return this.getMessage(anchor.getDescriptionKey(), anchor.getDescriptionParams());
  }

  /**
   * A null or empty parameter list is passed as a null array; the text comes from the Anchors
   * category in the locale that Spring's LocaleContextHolder holds for the current thread.
   */
  public String getMessage(String key, List<Object> params)
  {
    Object[] paramArray = null;
    if ((params != null) && (params.size() > 0))
    {
      paramArray = params.toArray(new Object[0]);
    }
    return this.getMessageSource().getMessage(MessageCategory.Anchors, LocaleContextHolder.getLocale(), key, paramArray);
  }

  /**
   * Takes scope ids as strings: the owner scope is wrapped in a PathContext, the element to move
   * is parsed by the store, and targetPosition is passed to moveElementScope unchanged.
   */
  public void moveElement(String domainPath, String scopeIdStr, String scopeIdStrToMove, int targetPosition)
  {
    DerivedExpression de = (DerivedExpression) domainModel.findEntity(domainPath);
    if (de == null)
    {
      throw new DomainException(Reason.INVALID_DOMAIN_PATH, "Domain path '" + domainPath + "' doesn't exist for model", new Object[] {domainPath});
    }

    synchronized (dataModel)
    {
      DomainContext ctx = resolveContext(de, new PathContext(scopeIdStr));
      de.moveElementScope(ctx, this.dataModel.parsePath(scopeIdStrToMove), targetPosition, UpdateSource.USER);
      // flush datacontext
      ctx.flush();
    }

  }

  public Map<String, Object> extractMetaData2()
  {
    // The extractor sees the editor through string scope ids: each call is wrapped into a
    // PathContext and delegated to getValue or listElementScopes, so it gets their checks and
    // locking.
    return getDomainModelPackage().getMetaDataExtractor().extractMetaData(new MetaDataSource()
    {

      public Object getValue(String domainPath, String scopeIdStr)
      {
        return DomainModelEditor.this.getValue(domainPath, new PathContext(scopeIdStr));
      }

      public List<String> listScopeIds(String domainPath, String scopeIdStr)
      {
        List<DataModel> scopeIds = DomainModelEditor.this.listElementScopes(domainPath, new PathContext(scopeIdStr));
        List<String> result = new ArrayList<>();
        for (DataModel scopeId : scopeIds)
        {
          // Null scope ids are skipped rather than turned into strings.
          if (scopeId != null)
          {
            result.add(scopeId.toString());
          }
        }
        return result;
      }

    });
  }
}
