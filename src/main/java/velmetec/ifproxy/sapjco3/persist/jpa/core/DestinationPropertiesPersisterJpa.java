/*
 * Stores SAP JCo connection properties per sapjcoId and execution level for the session's tenant.
 * Each row's key combines the tenant, the sapjcoId and the name() of the ExecutionLevel, and the
 * Properties are saved as a Gson JSON string and read back through IFProxyConvertUtil. Single-row
 * work goes through the Spring Data repository. deleteAll uses a Querydsl bulk delete over every
 * level of one sapjcoId.
 */
package velmetec.ifproxy.sapjco3.persist.jpa.core;

import static velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.QSapjco3DestinationPropertiesJpaEntity.sapjco3DestinationPropertiesJpaEntity;

import com.google.gson.Gson;
import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.Map;
import java.util.Properties;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.core.entity.ExecutionLevel;
import renlanor.ifproxy.sapjco3.persist.DestinationPropertiesPersister;
import renlanor.ifproxy.sapjco3.persist.entity.DestinationPropertiesEntity;

import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3DestinationPropertiesJpaEntity;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3DestinationProperties_PK;
import velmetec.ifproxy.sapjco3.persist.jpa.spring.repository.Sapjco3DestinationPropertiesRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;

/**
 * JPAによる接続プロパティの永続化クラス。
 */
@Transactional
@Repository("sapjcoAttrifproxy-jpaPersist")
public class DestinationPropertiesPersisterJpa extends RenlanorPersist implements DestinationPropertiesPersister {

	/**
	 * Only deleteAll uses this, to run its bulk delete.
	 */
	@Autowired @Qualifier("jpaQueryFactory")
    JPAQueryFactory queryFactory;

	@Autowired
	Sapjco3DestinationPropertiesRepository sapjco3DestinationPropertiesRepository;

	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	接続プロパティの存在を確認する。
	 *	@param	sapjcoId		接続設定ID。
	 *	@param	executionLevel	実行環境。
	 *	@return	true：存在、false：存在しない。
	 */
	@Override
	public boolean exists(String sapjcoId, ExecutionLevel executionLevel) {
		// executionLevel must not be null, because its name() is the third part of the key;
		// existsById then checks that exact row only.
		final Sapjco3DestinationProperties_PK id = new Sapjco3DestinationProperties_PK(
				getSessionTenant(),
				sapjcoId,
				executionLevel.name()
			);
		return(sapjco3DestinationPropertiesRepository.existsById(id));
	}	// End of exists()

	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	接続プロパティを取得する(sapjco.endpoint=127.0.0.1,sapjco.lang=JA,...)。
	 *	@param	sapjcoId		接続設定ID。
	 *	@param	executionLevel	実行環境。
	 *	@return	接続プロパティ。
	 */
	@Override
	public Properties retrieve(String sapjcoId, ExecutionLevel executionLevel) {
		final Sapjco3DestinationProperties_PK id = new Sapjco3DestinationProperties_PK(
			getSessionTenant(),
			sapjcoId,
			executionLevel.name()
		);
		// Unlike retrieve for connection settings, a missing row is an error here: it raises
		// EntityNotFoundException instead of returning null.
		final Sapjco3DestinationPropertiesJpaEntity entity =
			sapjco3DestinationPropertiesRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException());

		// The row is converted to a DestinationPropertiesEntity, and only its Properties are
		// returned.
		final DestinationPropertiesEntity destinationPropertiesEntity =
			IFProxyConvertUtil.convertSapjco3DestinationPropertiesJpaEntityToDestinationPropertiesEntity(entity);

		return (destinationPropertiesEntity.getProps());
	}	// End of retrieve()

	@Override
	public Map<ExecutionLevel, Properties> retrieveAll(String sapjcoId) {
		return null;
	}

	// テナントIDは、コンテキスト(セッション)から自動的に取得される。
	/**
	 *	接続プロパティを新規に作成する(sapjco.endpoint=127.0.0.1,sapjco.lang=JA,...)。
	 *	@param	sapjcoId		接続設定ID。
	 *	@param	executionLevel	実行環境。
	 *	@param	props			接続プロパティ。
	 */
	@Override
	public void create(String sapjcoId, ExecutionLevel executionLevel, Properties props) {
		// The pairs are stored as a JSON object, for example {"sapjco.lang":"JA"}, so values
		// holding "=", "," or "}" read back unchanged.
		final Sapjco3DestinationPropertiesJpaEntity param =
			new Sapjco3DestinationPropertiesJpaEntity(
				  sapjcoId
				, executionLevel.name()
				, new Gson().toJson(props)
			);

		// Saves one row for one execution level; the other levels of the same sapjcoId are
		// separate rows and stay as they are.
		sapjco3DestinationPropertiesRepository.save(param);
	}	// End of create()

	// テナントIDは、コンテキスト(セッション)から自動的に取得される。
	/**
	 *	接続プロパティを更新する(sapjco.endpoint=127.0.0.1,sapjco.lang=JA,...)。<br>
	 *	接続プロパティが存在しなければ例外をスローする。
	 *	@param	sapjcoId		接続設定ID。
	 *	@param	executionLevel	実行環境。
	 *	@param	props			接続プロパティ。
	 */
	@Override
	public void update(String sapjcoId, ExecutionLevel executionLevel, Properties props) {
		final Sapjco3DestinationProperties_PK id = new Sapjco3DestinationProperties_PK(
			getSessionTenant(),
			sapjcoId,
			executionLevel.name()
		);
		// Fails with EntityNotFoundException when this level has no row yet, so create must come
		// first for a new level.
		final Sapjco3DestinationPropertiesJpaEntity entity =
			sapjco3DestinationPropertiesRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException());

		// The JSON passed in is built from props alone, not merged with the stored value. The
		// entity is managed, so the change is written when the transaction commits, without a save
		// call.
		entity.updateData(executionLevel.name(), new Gson().toJson(props));
	}	// End of update()

	// テナントIDは、コンテキスト(セッション)から自動的に取得される。
	/**
	 *	接続IDに対応する接続プロパティのすべてを削除する。<br>
	 *	対応する接続プロパティが存在しない場合は何もしない(削除対象0)。
	 *	@param	sapjcoId		接続設定ID。
	 */
	@Override
	public void deleteAll(String sapjcoId) {
		// A JPA bulk delete runs straight in the database: one statement removes every execution
		// level of this sapjcoId for the tenant, and entities already loaded in the persistence
		// context are not updated.
		queryFactory
				.delete(sapjco3DestinationPropertiesJpaEntity)
				.where(sapjco3DestinationPropertiesJpaEntity.tenId.eq(getSessionTenant()),
					   sapjco3DestinationPropertiesJpaEntity.sapjcoId.eq(sapjcoId)
				)
				.execute();
	}	// End of deleteAll()

}
