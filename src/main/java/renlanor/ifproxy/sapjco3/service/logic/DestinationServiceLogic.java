/*
 * Implements DestinationService over three persisters, a DestinationProvider and SapJco3Setting,
 * all injected by setters and needed before use. Each write first checks whether the record exists
 * and throws RuntimeException on a conflict. update, delete and saveProperties then call
 * destinationProvider.refresh so later lookups see the change; create does not refresh. Property
 * reads fall back to the defaults from SapJco3Setting when no record exists for a name and level.
 */
package renlanor.ifproxy.sapjco3.service.logic;

import java.util.Collection;
import java.util.Properties;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.SapJco3Setting;
import renlanor.ifproxy.sapjco3.entity.Destination;
import renlanor.ifproxy.sapjco3.entity.DestinationProvider;
import renlanor.ifproxy.sapjco3.persist.DestinationPersister;
import renlanor.ifproxy.sapjco3.persist.DestinationPropertiesPersister;
import renlanor.ifproxy.sapjco3.persist.JcoFunctionDefinitionPersister;
import renlanor.ifproxy.sapjco3.service.DestinationService;

public class DestinationServiceLogic implements DestinationService {

    private DestinationPersister destinationPersister;
    private SapJco3Setting sapJco3Setting;
    private DestinationPropertiesPersister destinationPropertiesPersister;
    private JcoFunctionDefinitionPersister jcoFunctionDefinitionPersister;
    private DestinationProvider destinationProvider;

    @Override
    public void create(Destination destination) {

        // Rejects a duplicate sapjcoId before anything is written.
        if (destinationPersister.exists(destination.getSapjcoId())) {
            throw new RuntimeException(String.format("Destination already exists [%s]", destination.getSapjcoId()));
        }

        destinationPersister.create(destination);
    }

    @Override
    public void update(Destination destination) {

        if (!destinationPersister.exists(destination.getSapjcoId())) {
            throw new RuntimeException(String.format("Destination not exists [%s]", destination.getSapjcoId()));
        }

        destinationPersister.update(destination);
        
        destinationProvider.refresh();
    }
    
    @Override
    public void delete(String name) {
        
        if (!destinationPersister.exists(name)) {
            throw new RuntimeException(String.format("Destination not exists [%s]", name));
        }
        
        // Properties and function definitions under this name are removed before the destination
        // itself. refresh runs only after all three deletions, so the provider reloads the
        // finished state.
        destinationPropertiesPersister.deleteAll(name);
        
        jcoFunctionDefinitionPersister.deleteByName(name);
        
        destinationPersister.delete(name);
        
        destinationProvider.refresh();
    }

    @Override
    public Collection<Destination> retrieveAll(String name) {
        // The search name is passed on unchanged; how it filters is up to the persister.
        return destinationPersister.retrieveAll(name);
    }
    
    @Override
    public Destination retrieve(String name) {
            
        if (!destinationPersister.exists(name)) {
            throw new RuntimeException(String.format("Destination not exists [%s]", name));
        }
        
        return destinationPersister.retrieve(name);
    }
    
    @Override
    public Properties getProperties(String name, ExecutionLevel executionLevel) {

        // For example, with no record for ("X", Test), the default destination properties from
        // sapJco3Setting are returned instead.
        if (destinationPropertiesPersister.exists(name, executionLevel)) {
            return destinationPropertiesPersister.retrieve(name, executionLevel);
        }
        
        return sapJco3Setting.getDefaultDestinationProperties();
    }

    @Override
    public void saveProperties(String name, ExecutionLevel level, Properties props) {
        
        // Insert-or-update keyed on the name-and-level pair. Only that record is checked; the
        // destination itself isn't looked up here.
        if (destinationPropertiesPersister.exists(name, level)) {
            
            destinationPropertiesPersister.update(name, level, props);
            
        } else {
            
            destinationPropertiesPersister.create(name, level, props);
        }
        
        // Runs after either branch, so the provider sees new and changed properties alike.
        destinationProvider.refresh();
    }
    
    public void setDestinationPersister(DestinationPersister destinationPersister) {
        this.destinationPersister = destinationPersister;
    }

    public void setSapJco3Setting(SapJco3Setting sapJco3Setting) {
        this.sapJco3Setting = sapJco3Setting;
    }

    public void setDestinationPropertiesPersister(DestinationPropertiesPersister destinationPropertiesPersister) {
        this.destinationPropertiesPersister = destinationPropertiesPersister;
    }

    public void setJcoFunctionDefinitionPersister(JcoFunctionDefinitionPersister jcoFunctionDefinitionPersister) {
        this.jcoFunctionDefinitionPersister = jcoFunctionDefinitionPersister;
    }

    public void setDestinationProvider(DestinationProvider destinationProvider) {
        this.destinationProvider = destinationProvider;
    }

}
