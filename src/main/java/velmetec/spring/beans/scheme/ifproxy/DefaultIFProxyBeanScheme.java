/*
 * Assembles IfProxyPreferences from named keys in a RenlanorPropertiesManager: target interfaces,
 * execution level, type definer class names, node creation options and a set of technical
 * settings. Each call builds a new preferences object, fills it, passes it through autowireBean
 * and returns the result of that call. getTechnicalSettings is protected, so subclasses can supply
 * other settings.
 */
package velmetec.spring.beans.scheme.ifproxy;

import java.util.Collection;

import renlanor.ifproxy.core.IfProxyPreferences;
import renlanor.ifproxy.core.TechnicalSetting;
import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.SapJco3Setting;

import velmetec.spring.beans.scheme.AutowiredBeanStrategy;
import velmetec.spring.commons.RenlanorPropertiesManager;

/**
 * Builds IfProxyPreferences from renlanor properties. renlanorProperties must be set through
 * the setter before use.
 */
public class DefaultIFProxyBeanScheme extends AutowiredBeanStrategy implements IFProxyBeanScheme {

    protected RenlanorPropertiesManager renlanorProperties;

    @Override
    public IfProxyPreferences getIfProxyPreferences() {
        // The two enum settings below use valueOf, which throws IllegalArgumentException unless
        // the property text exactly matches a constant name, so a misspelled property fails at
        // this point.
        IfProxyPreferences preference = new IfProxyPreferences();

        // set target interfaces
        preference.setTargetInterfaces(renlanorProperties.<String> getList("target-interfaces"));

        // set default execution level
        preference.setDefaultExecutionLevel(ExecutionLevel.valueOf(renlanorProperties.getString("default-execution-level")));

        // set type definer properties
        preference.setTypeDefinerExcludeClassNames(renlanorProperties.getHashSet("type-definer-exclude-class-names"));
        preference.setTypeDefinerPrimitiveClassNames(renlanorProperties.getHashSet("type-definer-primitive-class-names"));

        // set node creation properties
        preference.setNodeCreationKind(IfProxyPreferences.NodeCreationKind.valueOf(renlanorProperties.getString("node-creation-kind")));
        preference.setNodeCreateExcludeFieldNames(renlanorProperties.getHashSet("node-create-exclude-field-names"));

        // set technical settings
        preference.setTechnicalSettings(this.getTechnicalSettings());

        // autowire preference bean
        preference = (IfProxyPreferences)this.autowireBean(preference);

        return preference;
    }

    protected Collection<TechnicalSetting> getTechnicalSettings() {
        // Only one technical setting is built: a SapJco3 setting whose default destination
        // properties come from the sapjco3-properties group.
        SapJco3Setting sapJco3Setting = new SapJco3Setting();
        sapJco3Setting.setDefaultDestinationProperties(renlanorProperties.getProperties("sapjco3-properties", false));

        // The properties manager wraps the single-element array into a HashSet.
        return renlanorProperties.toHashSet(new TechnicalSetting[]{sapJco3Setting});
    }

    public void setRenlanorProperties(RenlanorPropertiesManager renlanorProperties) {
        this.renlanorProperties = renlanorProperties;
    }

}
