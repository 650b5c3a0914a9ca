/*
 * Stores and reads REST attribute definitions in the RESTFUL_ATTR table for the current session's
 * tenant, converting between RestfulDefinition objects and RestfulDefinitionJpaEntity rows through
 * IFProxyConvertUtil. The exists, read and delete methods select rows by tenant and interface id,
 * while create and update use the composite key of tenant and attrId. Each public method runs in
 * the Spring transaction declared on the class, and update depends on that transaction to write
 * its changes.
 */
package velmetec.ifproxy.restful.persist.jpa.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.restful.entity.definition.RestfulDefinition;
import renlanor.ifproxy.restful.persist.RestfulPersister;

import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.ifproxy.restful.persist.jpa.core.domain.entity.RestfulDefinitionJpaEntity;
import velmetec.ifproxy.restful.persist.jpa.core.domain.entity.RestfulDefinition_PK;
import velmetec.ifproxy.restful.persist.jpa.spring.repository.RestfulDefinitionRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;

/**
* handle RestfulPersister attribute
*/
@Transactional
@Repository("restfulifproxy-jpaPersist")
public class RestfulPersisterJpa extends RenlanorPersist implements RestfulPersister {
    @Autowired
    RestfulDefinitionRepository restfulDefinitionRepository;

    @Override
    public boolean exists(String ifId) {
        // Matches on the interface id, not the attrId key, so this is true when at least one
        // attribute row exists for that interface.
        return restfulDefinitionRepository.existsByTenIdAndIfId(getSessionTenant(), ifId);
    }

    @Override public Collection<RestfulDefinition> retrieveAll(String ifId) { 
        List<RestfulDefinitionJpaEntity> entities = restfulDefinitionRepository.findAllByTenIdAndIfId(getSessionTenant(), ifId);
        // A fresh list is always returned, so an interface with no rows gives an empty list rather
        // than null.
        List<RestfulDefinition> definitions = new ArrayList<>();
        Iterator<RestfulDefinitionJpaEntity> iter = entities.iterator();
        while(iter.hasNext()) {
            definitions.add(IFProxyConvertUtil.convertRestfulDefinitionJpaEntityToRestfulDefinition(iter.next()));
        }
        return definitions; 
    }

    @Override public RestfulDefinition retrieve(String ifId) { 
        RestfulDefinitionJpaEntity entity = restfulDefinitionRepository.findAllByTenIdAndIfId(getSessionTenant(), ifId).stream().findFirst().orElse(null);
        // No row gives null, so callers can fall back to the interface's own fields; of several
        // rows, the first is the definition.
        return entity == null ? null : IFProxyConvertUtil.convertRestfulDefinitionJpaEntityToRestfulDefinition(entity);
    }

    @Override public void create(RestfulDefinition definition) { 
        // The duplicate check runs only when the caller supplies an attrId, and it looks that id
        // up under the session tenant. A clash throws before anything is saved.
        if(definition.getAttrId() != null && restfulDefinitionRepository.existsById(new RestfulDefinition_PK(getSessionTenant(), definition.getAttrId()))) throw new RuntimeException("Duplicate 'attrId' Key");
        // The saved row gets a new random UUID string as its attrId, so each successful create
        // adds a new row. The caller's attrId is used only by the check above.
        restfulDefinitionRepository.save(new RestfulDefinitionJpaEntity(UUID.randomUUID().toString(), definition.getAttrDat(),
        definition.getAttrAddrDtl(), definition.getAttrReqMeth(), definition.getIfId(), definition.getRestId()));
    }

    @Override public void update(RestfulDefinition def) { 
        // A missing tenant and attrId pair throws EntityNotFoundException instead of creating a
        // row.
        RestfulDefinitionJpaEntity entity = restfulDefinitionRepository.findById(new RestfulDefinition_PK(getSessionTenant(), def.getAttrId())).orElseThrow(()-> new EntityNotFoundException());
        // No save call follows because the entity from findById is managed inside the transaction,
        // so its changed fields are flushed at commit. attrId is rewritten with the same value it
        // was found by.
        entity.updateData(def.getAttrId(), def.getAttrDat(), def.getAttrAddrDtl(), def.getAttrReqMeth(), def.getIfId(), def.getRestId());
    }

    @Override public void delete(String ifId) { restfulDefinitionRepository.deleteByTenIdAndIfId(getSessionTenant(), ifId); }
}
