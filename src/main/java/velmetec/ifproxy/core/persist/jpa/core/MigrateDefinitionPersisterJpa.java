/*
 * Persists migrate definitions keyed by the session tenant and an interface id, holding each part
 * of a definition as a JSON string made by Gson. create and update serialize the same six parts in
 * the same order, and reads convert through IFProxyConvertUtil. retrieve and update need the row
 * to exist and throw EntityNotFoundException otherwise.
 */
package velmetec.ifproxy.core.persist.jpa.core;

import com.google.gson.Gson;
import com.querydsl.jpa.impl.JPAQueryFactory;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.core.entity.MigrateDefinition;
import renlanor.ifproxy.core.persist.MigrateDefinitionPersister;

import velmetec.ifproxy.core.persist.jpa.core.domain.entity.MigrateDefinitionJpaEntity;
import velmetec.ifproxy.core.persist.jpa.core.domain.entity.MigrateDefinition_PK;
import velmetec.ifproxy.core.persist.jpa.spring.repository.MigrateDefinitionRepository;
import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.spring.jpa.persist.RenlanorPersist;

@Repository(value = "migrateifproxy-jpaPersist")
@Transactional
public class MigrateDefinitionPersisterJpa extends RenlanorPersist implements MigrateDefinitionPersister {
	
	@Autowired
	@Qualifier(value = "jpaQueryFactory")
	JPAQueryFactory queryFactory;
	
	@Autowired
	MigrateDefinitionRepository migrateDefinitionRepository;

	@Override
	public boolean exists(String ifId) {
		// Checks by composite key without loading the row.
		MigrateDefinition_PK id = new MigrateDefinition_PK(getSessionTenant(), ifId);
		return migrateDefinitionRepository.existsById(id);
	}
	
	@Override
	public MigrateDefinition retrieve(String ifId) {
		MigrateDefinition_PK id = new MigrateDefinition_PK(getSessionTenant(), ifId);
		// orElseThrow raises EntityNotFoundException for a missing row, so the conversion below
		// always gets an entity.
		MigrateDefinitionJpaEntity entity = migrateDefinitionRepository.findById(id)
				.orElseThrow(()-> new EntityNotFoundException());
		
		return  entity != null ? IFProxyConvertUtil.convertMigrateDefinitionJpaEntityToMigrateDefinition(entity) : null;
	}

	@Override
	public void create(MigrateDefinition migrateDefinition) {

		// An absent rcptMapgSubjDat or sndShpDat is stored as a real null. The other four parts go
		// straight to Gson, whose toJson(null) returns the text "null", so an absent value there
		// is stored as that string.
		Gson gson = new Gson();
		String receiveTo = migrateDefinition.getRcptMapgSubjDat() != null ? gson.toJson(migrateDefinition.getRcptMapgSubjDat()) : null;
		String sendFrom = migrateDefinition.getSndShpDat() != null ? gson.toJson(migrateDefinition.getSndShpDat()) : null;
		
		// Argument order matters: ifId, then rcptShpDat, rcptRsSetupDat, rcptMapgSubjDat,
		// sndShpDat, sndRsSetupDat and sndMapgSubjDat.
		MigrateDefinitionJpaEntity migrateDefinitionJpaEntity = new MigrateDefinitionJpaEntity(
				migrateDefinition.getIfId(), 
				gson.toJson(migrateDefinition.getRcptShpDat()), 
				gson.toJson(migrateDefinition.getRcptRsSetupDat()), 
				receiveTo, 
				sendFrom, 
				gson.toJson(migrateDefinition.getSndRsSetupDat()), 
				gson.toJson(migrateDefinition.getSndMapgSubjDat()));
		
		migrateDefinitionRepository.save(migrateDefinitionJpaEntity);
	}

	@Override
	public void update(MigrateDefinition migrateDefinition) {
		
		// Uses the same null rules as create, so the stored strings match what create writes for
		// the same definition.
		Gson gson = new Gson();
		String receiveTo = migrateDefinition.getRcptMapgSubjDat() != null ? gson.toJson(migrateDefinition.getRcptMapgSubjDat()) : null;
		String sendFrom = migrateDefinition.getSndShpDat() != null ? gson.toJson(migrateDefinition.getSndShpDat()) : null;
		
		MigrateDefinition_PK id = new MigrateDefinition_PK(getSessionTenant(), migrateDefinition.getIfId());
		// The tenant's row must exist. updateData changes the managed entity, which is written at
		// commit without save, and the id itself stays the same.
		MigrateDefinitionJpaEntity migrateDefinitionJpaEntity = migrateDefinitionRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException());
		
		migrateDefinitionJpaEntity.updateData(
				gson.toJson(migrateDefinition.getRcptShpDat()), 
				gson.toJson(migrateDefinition.getRcptRsSetupDat()), 
				receiveTo, 
				sendFrom, 
				gson.toJson(migrateDefinition.getSndRsSetupDat()), 
				gson.toJson(migrateDefinition.getSndMapgSubjDat()));
	}

	@Override
	public void delete(String interfaceDefinitionId) {
		// Deletes by the composite key of session tenant and the given id.
		MigrateDefinition_PK id = new MigrateDefinition_PK(getSessionTenant(), interfaceDefinitionId);
		migrateDefinitionRepository.deleteById(id);
	}
	

}
