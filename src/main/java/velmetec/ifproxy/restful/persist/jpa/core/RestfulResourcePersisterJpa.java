/*
 * Keeps REST resource definitions in the RESTFUL table for the session's tenant, converting
 * between RestfulResourceDefinition objects and RestfulResourceDefinitionJpaEntity rows through
 * IFProxyConvertUtil. Lookups by id use the composite key of tenant and restId, and create calls
 * exists first to refuse a key already taken. Unlike the attribute persister, retrieve throws when
 * no row is found. Update changes a managed entity inside the class-level transaction.
 */
package velmetec.ifproxy.restful.persist.jpa.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.restful.entity.definition.RestfulResourceDefinition;
import renlanor.ifproxy.restful.persist.RestfulResourcePersister;

import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.ifproxy.restful.persist.jpa.core.domain.entity.RestfulResourceDefinitionJpaEntity;
import velmetec.ifproxy.restful.persist.jpa.core.domain.entity.RestfulResourceDefinition_PK;
import velmetec.ifproxy.restful.persist.jpa.spring.repository.RestfulResourceDefinitionRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;

/**
* handle RestfulResourcePersister resource
*/
@Transactional
@Repository("restfulAttrifproxy-jpaPersist")
public class RestfulResourcePersisterJpa extends RenlanorPersist implements RestfulResourcePersister {
    @Autowired
    RestfulResourceDefinitionRepository restfulResourceDefinitionRepository;

    @Override
    public boolean exists(String resourceId) {
        // Checks the full primary key, so the same restId under another tenant does not count.
        return restfulResourceDefinitionRepository.existsById(new RestfulResourceDefinition_PK(getSessionTenant(), resourceId));
    }

    @Override public Collection<RestfulResourceDefinition> retrieveAll(String keyword) { 
        List<RestfulResourceDefinitionJpaEntity> entities = null; 
        // A null keyword lists every resource of the tenant, while any other value filters on part
        // of restId.
        if(keyword == null) {
            entities = restfulResourceDefinitionRepository.findAllByTenId(getSessionTenant());
        } else {
            entities = restfulResourceDefinitionRepository.findAllByTenIdAndRestIdContaining(getSessionTenant(), keyword); //sql: 'like %keyword%'
        }
        // When nothing matches, the result is an empty list.
        List<RestfulResourceDefinition> definitions = new ArrayList<>();
        Iterator<RestfulResourceDefinitionJpaEntity> iter = entities.iterator();
        while(iter.hasNext()) {
            definitions.add(IFProxyConvertUtil.convertRestfulResourceDefinitionJpaEntityToRestfulResourceDefinition(iter.next()));
        }
        return definitions; 
    }

    @Override public RestfulResourceDefinition retrieve(String restId) { 
        // A missing key throws EntityNotFoundException rather than returning null.
        RestfulResourceDefinitionJpaEntity entity = restfulResourceDefinitionRepository
            .findById(new RestfulResourceDefinition_PK(getSessionTenant(), restId))
            .orElseThrow(()-> new EntityNotFoundException());
        return IFProxyConvertUtil.convertRestfulResourceDefinitionJpaEntityToRestfulResourceDefinition(entity); 
    }

    @Override public void create(RestfulResourceDefinition definition) { 
        // The caller's restId becomes the stored key, so creating the same restId twice for one
        // tenant throws here.
        if(exists(definition.getRestId())) throw new RuntimeException("Duplicate 'restId' Key");
        restfulResourceDefinitionRepository.save(new RestfulResourceDefinitionJpaEntity(definition.getRestId(), 
        definition.getRestExpln(), definition.getRestAddr(), definition.getAuthSetupDat()));
    }

    @Override public void update(RestfulResourceDefinition def) { 
        // The resource must already exist. restId is both the lookup key and the value written
        // back, so the key stays the same.
        RestfulResourceDefinitionJpaEntity entity = restfulResourceDefinitionRepository.findById(new RestfulResourceDefinition_PK(getSessionTenant(), def.getRestId())).orElseThrow(()-> new EntityNotFoundException());
        // The changes reach the database at transaction commit through the managed entity, so no
        // save call is needed.
        entity.updateData(def.getRestId(), def.getRestExpln(), def.getRestAddr(), def.getAuthSetupDat());
    }

    @Override public void delete(String restId) { restfulResourceDefinitionRepository.deleteByTenIdAndRestId(getSessionTenant(), restId); }

}
