/*
 * Stores sapjco3 function definitions for the session's tenant; each links an interface ifId to a
 * destination sapjcoId and an RFC function name. Lookups use Querydsl filtered by tenant and ifId
 * and convert rows with IFProxyConvertUtil. create, update and delete by key use the Spring Data
 * repository with the key of tenant and ifId. deleteByName instead removes every definition bound
 * to one sapjcoId.
 */
package velmetec.ifproxy.sapjco3.persist.jpa.core;

import static org.apache.commons.lang3.ObjectUtils.isEmpty;
import static velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.QSapjco3FunctionDefinitionJpaEntity.sapjco3FunctionDefinitionJpaEntity;

import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.List;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.sapjco3.entity.FunctionDefinition;
import renlanor.ifproxy.sapjco3.persist.JcoFunctionDefinitionPersister;

import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3FunctionDefinitionJpaEntity;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3FunctionDefinition_PK;
import velmetec.ifproxy.sapjco3.persist.jpa.spring.repository.Sapjco3FunctionDefinitionRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;

/**
 * JPAによるJcoFunction定義の永続化クラス。
 */
@Transactional
@Repository("sapjcoRfcifproxy-jpaPersist")
public class JcoFunctionDefinitionPersisterJpa extends RenlanorPersist implements JcoFunctionDefinitionPersister {

	@Autowired @Qualifier("jpaQueryFactory")
    JPAQueryFactory queryFactory;

	@Autowired
	Sapjco3FunctionDefinitionRepository sapjco3FunctionDefinitionRepository;

	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	(sapjco3)関数定義の存在を確認する。
	 *	@param	ifId	(sapjco3)関数定義対象インタフェースID
	 *	@return	true：存在する、false：存在しない。
	 */
	@Override
	public boolean exists(final String ifId) {
		// Unlike exists for destinations, an empty or null ifId returns false at once, so the
		// query below always filters by both tenant and ifId.
		if (isEmpty(ifId)) {
			return false;
		}

		final List<Sapjco3FunctionDefinitionJpaEntity> entityList =
			queryFactory
				.selectFrom(sapjco3FunctionDefinitionJpaEntity)
				.where( sapjco3FunctionDefinitionJpaEntity.tenId.eq(getSessionTenant()),
						isEmpty(ifId) ? null : sapjco3FunctionDefinitionJpaEntity.ifId.eq(ifId)
				)
				.fetch();
		return (entityList.size()>0);
	}	// End of exists()

	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	(sapjco3)関数定義を取得する(テナントID以外の検索キーが一致するのは最大1件)。
	 *	@param	ifId	(sapjco3)関数定義対象インタフェースID
	 *	@return	(sapjco3)関数定義。
	 */
	@Override
	public FunctionDefinition retrieve(final String ifId) {
		// An empty ifId leaves only the tenant filter, so fetchFirst returns any one of the
		// tenant's definitions, since there is no ordering; no match gives null.
		final Sapjco3FunctionDefinitionJpaEntity entity =
			queryFactory
				.selectFrom(sapjco3FunctionDefinitionJpaEntity)
				.where( sapjco3FunctionDefinitionJpaEntity.tenId.eq(getSessionTenant()),
						isEmpty(ifId) ? null : sapjco3FunctionDefinitionJpaEntity.ifId.eq(ifId)
				)
				.fetchFirst();
		return (entity != null ? IFProxyConvertUtil.convertSapjco3FunctionDefinitionJpaEntityToFunctionDefinition(entity) : null);
	}	// End of retrieve()

	// テナントIDは、コンテキスト(セッション)から自動的に取得される。
	/**
	 *	(sapjco3)関数定義を作成する。
	 *	@param	functionDefinition	作成対象の関数定義。
	 */
	@Override
	public void create(FunctionDefinition functionDefinition) {
		// No tenant is passed to the entity here; the three values are ifId, sapjcoId and the RFC
		// function name, in that order.
		final Sapjco3FunctionDefinitionJpaEntity param =
			new Sapjco3FunctionDefinitionJpaEntity(
				  functionDefinition.getIfId()
				, functionDefinition.getSapjcoId()
				, functionDefinition.getSapjcoRfcFuncnm()
			);

		sapjco3FunctionDefinitionRepository.save(param);
	}	// End of create()

	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	(sapjco3)関数定義を変更する。
	 *	@param	functionDefinition	変更対象の関数定義。
	 */
	@Override
	public void update(FunctionDefinition functionDefinition) {
		// ifId is part of the key, so update cannot change it; only the destination and function
		// name are rewritten, and a missing row raises EntityNotFoundException.
		final Sapjco3FunctionDefinition_PK id = new Sapjco3FunctionDefinition_PK(
			getSessionTenant(),
			functionDefinition.getIfId()
		);
		Sapjco3FunctionDefinitionJpaEntity entity =
			sapjco3FunctionDefinitionRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException());

		//	更新されたEntityが保持されているので、ここでのsaveは不要。
		entity.updateData(functionDefinition.getSapjcoId(), functionDefinition.getSapjcoRfcFuncnm());
	}	// End of update()


	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	(ifId)を指定して関数定義を削除する(一意に特定)。
	 *	@param	ifId	(sapjco3)関数定義対象インタフェースID
	 */
	@Override
	public void delete(String ifId) {
		// Removes at most the one row of the current tenant with this ifId.
		final Sapjco3FunctionDefinition_PK id = new Sapjco3FunctionDefinition_PK(
			getSessionTenant(),
			ifId
		);
		sapjco3FunctionDefinitionRepository.deleteById(id);
	}	// End of delete()

	/**
	 * 接続IDにより指定した関数定義を削除する。
	 *
	 * @param sapjcoId	接続ID
	 */
	@Override
	public void deleteByName(String sapjcoId) {
		// The filter is the destination's sapjcoId, not a function name: one bulk statement
		// deletes every definition of the tenant that uses it, and deletes nothing when none
		// match.
		queryFactory
				.delete(sapjco3FunctionDefinitionJpaEntity)
				.where(sapjco3FunctionDefinitionJpaEntity.tenId.eq(getSessionTenant()),
					   sapjco3FunctionDefinitionJpaEntity.sapjcoId.eq(sapjcoId)
				)
				.execute();
	}	// End of deleteByName()

}
