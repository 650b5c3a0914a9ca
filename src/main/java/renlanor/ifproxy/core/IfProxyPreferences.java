/*
 * Holds the global interface proxy preferences, extending the shared base options with node
 * creation rules, WSDL-to-Java option lists, the cleanup task schedule, a temp folder and one
 * nested options object per technology (SAP JCo, Axis, Axis2, CXF3). Fields are package-private
 * and start with defaults from their initializers. Collection defaults are immutable empty lists,
 * or a fixed-size list holding "class", so callers replace them through setters rather than adding
 * to them. Getters return the stored reference and setters store the given reference as is,
 * without null checks or copies. The nested per-technology options and targetInterfaces stay null
 * until set.
 */
package renlanor.ifproxy.core;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.axis.utils.CLOptionDescriptor;

import renlanor.ifproxy.core.entity.ExecutionLevel;

/**
 * Interface proxy preferences
 *
 */
public class IfProxyPreferences extends BaseIfProxyOptions {

	/**
	 * Chooses whether nodes are built from Java fields or from bean properties; FIELD is the
	 * default.
	 */
	public enum NodeCreationKind {
		/** Creating Nodes use Java FIELD infos */
		FIELD,
		/** Creating Nodes use Java Property infos */
		PROPERTY
	}

	/** Default Execution Level */
	ExecutionLevel defaultExecutionLevel = ExecutionLevel.Test;

	/** for TypeDefiner Excluding ClassNames */
	Collection<String> typeDefinerExcludeClassNames = Collections.emptyList();

	/** for TypeDefiner Primitive ClassNames */
	Collection<String> typeDefinerPrimitiveClassNames = Collections.emptyList();

	/** for Axis Wsdl2Java options */
	Collection<String> axisWsdl2JavaOptions = Collections.emptyList();

	/** for Axis2 Wsdl2Java options */
	Collection<String> axis2Wsdl2JavaOptions = Collections.emptyList();

	/** for CXF Wsdl2Java options */
	Collection<String> cxfWsdl2JavaOptions = Collections.emptyList();

	/** whitelist ids for no Return Param execution log */
	Collection<String> noParamResultLogDefinitionIds = Collections.emptyList();

	/** node create exclude field names */
	Collection<String> nodeCreateExcludeFieldNames = Arrays.asList("class");

	/** default use FIELD */
	NodeCreationKind nodeCreationKind = NodeCreationKind.FIELD;

	/** Technical Settings */
	Collection<TechnicalSetting> technicalSettings = Collections.emptyList();

	/** Java Library Folders */
	String javaLibraryFolder = "";

	/** do Execution Clean Task? */
	boolean executionCleanTask = true;

	/** Target Proxy Interfaces */
	List<String> targetInterfaces;

	/** Interval time(mS) of Execution Clean Task */
	int executionCleanPeriodTime = 3600 * 1000;

	/** temp folder */
	File tempFolder = new File(System.getProperty("java.io.tmpdir"), "ifproxy.tmp");

	/** WSDl2 Java Command Line Validation Options */
	List<CLOptionDescriptor> wsdl2JavaValdiateAdditionalOptions = Collections.emptyList();

	/** SAPJCO Send data format, default "all" */
	String sapjcoSendDataFormat = "all";

	/** SAPJCO Preferences */
	SAPJCOIfProxyOptions sapJcoIfproxyOptions;

	/** Axis Preferences */
	AxisIfProxyOptions axisIfProxyOptions;

	/** Axis2 Preferences */
	Axis2IfProxyOptions axis2IfProxyOptions;

	/** CXF3 Preferences */
	Cxf3IfProxyOptions cxf3IfProxyOptions;

	/**
	 * Create new Java Lang object.
	 */
	public IfProxyPreferences() {
		// Only the base constructor runs; defaults come from field initializers here and in
		// BaseIfProxyOptions, so a new instance sends empty fields and uses 30000 ms connect and
		// 60000 ms receive timeouts.
		super();
	}

	/**
	 * Defaults to ExecutionLevel.Test when never set.
	 */
	public ExecutionLevel getDefaultExecutionLevel() {
		return defaultExecutionLevel;
	}

	public void setDefaultExecutionLevel(ExecutionLevel defaultExecutionLevel) {
		this.defaultExecutionLevel = defaultExecutionLevel;
	}

	public Collection<String> getTypeDefinerExcludeClassNames() {
		return typeDefinerExcludeClassNames;
	}

	/**
	 * Passing null replaces the empty default with null, so readers of this collection would then
	 * have to handle null.
	 */
	public void setTypeDefinerExcludeClassNames(Collection<String> typeDefinerExcludeClassNames) {
		this.typeDefinerExcludeClassNames = typeDefinerExcludeClassNames;
	}

	public Collection<String> getTypeDefinerPrimitiveClassNames() {
		return typeDefinerPrimitiveClassNames;
	}

	public void setTypeDefinerPrimitiveClassNames(Collection<String> typeDefinerPrimitiveClassNames) {
		this.typeDefinerPrimitiveClassNames = typeDefinerPrimitiveClassNames;
	}

	/**
	 * The three WSDL-to-Java option lists start as Collections.emptyList(), so calling add on a
	 * returned default throws UnsupportedOperationException.
	 */
	public Collection<String> getAxisWsdl2JavaOptions() {
		return axisWsdl2JavaOptions;
	}

	public void setAxisWsdl2JavaOptions(Collection<String> axisWsdl2JavaOptions) {
		this.axisWsdl2JavaOptions = axisWsdl2JavaOptions;
	}

	public Collection<String> getAxis2Wsdl2JavaOptions() {
		return axis2Wsdl2JavaOptions;
	}

	public void setAxis2Wsdl2JavaOptions(Collection<String> axis2Wsdl2JavaOptions) {
		this.axis2Wsdl2JavaOptions = axis2Wsdl2JavaOptions;
	}

	public Collection<String> getCxfWsdl2JavaOptions() {
		return cxfWsdl2JavaOptions;
	}

	public void setCxfWsdl2JavaOptions(Collection<String> cxfWsdl2JavaOptions) {
		this.cxfWsdl2JavaOptions = cxfWsdl2JavaOptions;
	}

	public Collection<String> getNoParamResultLogDefinitionIds() {
		return noParamResultLogDefinitionIds;
	}

	public void setNoParamResultLogDefinitionIds(Collection<String> noParamResultLogDefinitionIds) {
		this.noParamResultLogDefinitionIds = noParamResultLogDefinitionIds;
	}

	/**
	 * The default comes from Arrays.asList and holds only "class"; it is fixed-size, so add or
	 * remove on it throws UnsupportedOperationException.
	 */
	public Collection<String> getNodeCreateExcludeFieldNames() {
		return nodeCreateExcludeFieldNames;
	}

	public void setNodeCreateExcludeFieldNames(Collection<String> nodeCreateExcludeFieldNames) {
		this.nodeCreateExcludeFieldNames = nodeCreateExcludeFieldNames;
	}

	public NodeCreationKind getNodeCreationKind() {
		return nodeCreationKind;
	}

	public void setNodeCreationKind(NodeCreationKind nodeCreationKind) {
		this.nodeCreationKind = nodeCreationKind;
	}

	public Collection<TechnicalSetting> getTechnicalSettings() {
		return technicalSettings;
	}

	public void setTechnicalSettings(Collection<TechnicalSetting> technicalSettings) {
		this.technicalSettings = technicalSettings;
	}

	/**
	 * Defaults to an empty string rather than null.
	 */
	public String getJavaLibraryFolder() {
		return javaLibraryFolder;
	}

	public void setJavaLibraryFolder(String javaLibraryFolder) {
		this.javaLibraryFolder = javaLibraryFolder;
	}

	public boolean isExecutionCleanTask() {
		return executionCleanTask;
	}

	public void setExecutionCleanTask(boolean executionCleanTask) {
		this.executionCleanTask = executionCleanTask;
	}

	/**
	 * Has no default and returns null until a list is set.
	 */
	public List<String> getTargetInterfaces() {
		return targetInterfaces;
	}

	public void setTargetInterfaces(List<String> targetInterfaces) {
		this.targetInterfaces = targetInterfaces;
	}

	/**
	 * Milliseconds: the default 3600 * 1000 is 3,600,000 ms, one hour; as an int it cannot exceed
	 * 2,147,483,647 ms, about 24.8 days.
	 */
	public int getExecutionCleanPeriodTime() {
		return executionCleanPeriodTime;
	}

	public void setExecutionCleanPeriodTime(int executionCleanPeriodTime) {
		this.executionCleanPeriodTime = executionCleanPeriodTime;
	}

	/**
	 * The File is built when the object is constructed, as ifproxy.tmp under java.io.tmpdir; this
	 * class does not create the directory.
	 */
	public File getTempFolder() {
		return tempFolder;
	}

	public void setTempFolder(File tempFolder) {
		this.tempFolder = tempFolder;
	}

	/**
	 * Starts as an immutable empty list.
	 */
	public List<CLOptionDescriptor> getWsdl2JavaValdiateAdditionalOptions() {
		return wsdl2JavaValdiateAdditionalOptions;
	}

	public void setWsdl2JavaValdiateAdditionalOptions(List<CLOptionDescriptor> wsdl2JavaValdiateAdditionalOptions) {
		this.wsdl2JavaValdiateAdditionalOptions = wsdl2JavaValdiateAdditionalOptions;
	}

	/**
	 * SAPJCO Send data format (default "all")
	 *
	 * @return send data format
	 */
	@Deprecated
	public String getSapjcoSendDataFormat() {
		// Defaults to "all"; this value is a separate field and is not read from or written to
		// sapJcoIfproxyOptions.
		return sapjcoSendDataFormat;
	}

	/**
	 * @param sapjcoSendDataFormat
	 *            send data format
	 */
	@Deprecated
	public void setSapjcoSendDataFormat(String sapjcoSendDataFormat) {
		this.sapjcoSendDataFormat = sapjcoSendDataFormat;
	}

	/**
	 * Null unless set; nothing here copies this object's own base options into the nested
	 * instance, which carries its own defaults.
	 */
	public SAPJCOIfProxyOptions getSapJcoIfproxyOptions() {
		return sapJcoIfproxyOptions;
	}

	public void setSapJcoIfproxyOptions(SAPJCOIfProxyOptions sapJcoIfproxyOptions) {
		this.sapJcoIfproxyOptions = sapJcoIfproxyOptions;
	}

	public AxisIfProxyOptions getAxisIfProxyOptions() {
		return axisIfProxyOptions;
	}

	public void setAxisIfProxyOptions(AxisIfProxyOptions axisIfProxyOptions) {
		this.axisIfProxyOptions = axisIfProxyOptions;
	}

	/**
	 * Null unless set, like the other per-technology options objects.
	 */
	public Axis2IfProxyOptions getAxis2IfProxyOptions() {
		return axis2IfProxyOptions;
	}

	public void setAxis2IfProxyOptions(Axis2IfProxyOptions axis2IfProxyOptions) {
		this.axis2IfProxyOptions = axis2IfProxyOptions;
	}

	public Cxf3IfProxyOptions getCxf3IfProxyOptions() {
		return cxf3IfProxyOptions;
	}

	public void setCxf3IfProxyOptions(Cxf3IfProxyOptions cxf3IfProxyOptions) {
		this.cxf3IfProxyOptions = cxf3IfProxyOptions;
	}
}
