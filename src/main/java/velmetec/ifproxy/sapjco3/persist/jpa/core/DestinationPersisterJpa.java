/*
 * Stores sapjco3 connection settings (Destination) for the session's tenant through JPA. Reads
 * build Querydsl queries filtered by the tenant from getSessionTenant() plus an optional id, and
 * IFProxyConvertUtil turns each row into a Destination. Writes go through the Spring Data
 * repository by the composite key of tenant and sapjcoId. Class-level @Transactional runs each
 * public method in a transaction, and update relies on that to write its changes at commit.
 */
package velmetec.ifproxy.sapjco3.persist.jpa.core;

import static org.apache.commons.lang3.ObjectUtils.isEmpty;
import static velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.QSapjco3DestinationJpaEntity.sapjco3DestinationJpaEntity;

import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

import renlanor.ifproxy.sapjco3.entity.Destination;
import renlanor.ifproxy.sapjco3.persist.DestinationPersister;

import velmetec.ifproxy.persist.jpa.core.IFProxyConvertUtil;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3DestinationJpaEntity;
import velmetec.ifproxy.sapjco3.persist.jpa.core.domain.entity.Sapjco3Destination_PK;
import velmetec.ifproxy.sapjco3.persist.jpa.spring.repository.Sapjco3DestinationRepository;
import velmetec.spring.jpa.persist.RenlanorPersist;

/**
 * JPAによる(sapjco3)接続設定の永続化クラス。
 */
@Transactional
@Repository("sapjcoifproxy-jpaPersist")
public class DestinationPersisterJpa extends RenlanorPersist implements DestinationPersister {

	/**
	 * Builds the Querydsl queries for exists, retrieve and retrieveAll; the qualifier picks the
	 * bean named jpaQueryFactory.
	 */
	@Autowired @Qualifier("jpaQueryFactory")
    JPAQueryFactory queryFactory;

	@Autowired
	Sapjco3DestinationRepository sapjco3DestinationRepository;

	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	(sapjco3)接続設定の存在を確認する。
	 *	@param	sapjcoId	接続設定ID
	 *	@return	true：存在する、false：存在しない。
	 */
	@Override
	public boolean exists(final String sapjcoId) {
		// Querydsl drops a null predicate from where(), so an empty or null sapjcoId keeps only
		// the tenant filter and the method reports whether the tenant has any destination at all.
		final List<Sapjco3DestinationJpaEntity> entityList =
			queryFactory
				.selectFrom(sapjco3DestinationJpaEntity)
				.where( sapjco3DestinationJpaEntity.tenId.eq(getSessionTenant()),
						isEmpty(sapjcoId) ? null : sapjco3DestinationJpaEntity.sapjcoId.eq(sapjcoId)
				)
				.fetch();
		return (entityList.size()>0);
	}	// End of exists()

	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	(sapjco3)接続設定を取得する(テナントID以外の検索キーが一致するのは最大1件)。
	 *	@param	sapjcoId	接続設定ID
	 *	@return	(sapjco3)接続設定。
	 */
	@Override
	public Destination retrieve(final String sapjcoId) {
		// With an empty sapjcoId only the tenant filter applies, and fetchFirst returns whichever
		// of the tenant's rows comes first because the query has no ordering; no match gives null.
		final Sapjco3DestinationJpaEntity entity =
			queryFactory
				.selectFrom(sapjco3DestinationJpaEntity)
				.where( sapjco3DestinationJpaEntity.tenId.eq(getSessionTenant()),
						isEmpty(sapjcoId) ? null : sapjco3DestinationJpaEntity.sapjcoId.eq(sapjcoId)
				)
				.fetchFirst();
		return (entity != null ? IFProxyConvertUtil.convertSapjco3DestinationJpaEntityToDestination(entity) : null);
	}	// End of retrieve()

	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	(sapjco3)接続設定を取得する((テナントID以外の検索キーが一致するものは複数あり得る)。
	 *	@param	sapjcoId	接続設定ID
	 *	@return	(sapjco3)接続設定のリスト。
	 */
	@Override
	public Collection<Destination> retrieveAll(final String sapjcoId) {
		// The same null-predicate rule applies here: an empty sapjcoId lists every destination of
		// the tenant, newest registration first; otherwise every id containing the keyword.
		final List<Sapjco3DestinationJpaEntity> entityList =
			queryFactory
				.selectFrom(sapjco3DestinationJpaEntity)
				.where( sapjco3DestinationJpaEntity.tenId.eq(getSessionTenant()),
						isEmpty(sapjcoId) ? null : sapjco3DestinationJpaEntity.sapjcoId.contains(sapjcoId)
					)
				.orderBy(sapjco3DestinationJpaEntity.regDttm.desc())
				.fetch();
		// Converts each row in query order, so the result keeps the newest-first ordering; no
		// match gives an empty list, not null.
		final List<Destination> list = new ArrayList<Destination>();
		if (entityList != null) {
			for (Sapjco3DestinationJpaEntity entity:entityList) {
				list.add(IFProxyConvertUtil.convertSapjco3DestinationJpaEntityToDestination(entity));
			}
		}
		return (list);
	}	// End of retrieveAll()

	// テナントIDは、コンテキスト(セッション)から自動的に取得される。
	/**
	 *	(sapjco3)接続設定を作成する。
	 *	@param	destination	作成対象の接続設定。
	 */
	@Override
	public void create(Destination destination) {
		// The entity is built from the id and explanation only; no tenant is passed to it here.
		final Sapjco3DestinationJpaEntity param =
			new Sapjco3DestinationJpaEntity(
				  destination.getSapjcoId()
				, destination.getSapjcoExpln()
			);

		sapjco3DestinationRepository.save(param);
	}	// End of create()

	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	(sapjco3)接続設定を変更する。
	 *	@param	destination	変更対象の接続設定。
	 */
	@Override
	public void update(Destination destination) {
		// The key pairs the session tenant with the destination's sapjcoId, so only a destination
		// of the current tenant can be found and changed.
		final Sapjco3Destination_PK id = new Sapjco3Destination_PK(
			getSessionTenant(),
			destination.getSapjcoId()
		);
		// A missing row raises EntityNotFoundException instead of creating one, so update never
		// inserts.
		Sapjco3DestinationJpaEntity entity =
			sapjco3DestinationRepository.findById(id)
				.orElseThrow(() -> new EntityNotFoundException());

		// 更新されたEntityが保持されているので、ここでのsaveは不要。
		entity.updateData(destination.getSapjcoId(), destination.getSapjcoExpln());
	}	// End of update()

	// テナントIDは、コンテキスト(セッション)から自動的に取得されるので、引数には指定しない。
	/**
	 *	(sapjcoId)を指定して接続設定を削除する(一意に特定)。
	 *	@param	sapjcoId	接続設定ID
	 */
	@Override
	public void delete(String sapjcoId) {
		// Deletes only the current tenant's row with this id; function definitions and connection
		// properties under the same id are not touched by this method.
		final Sapjco3Destination_PK id = new Sapjco3Destination_PK(
			getSessionTenant(),
			sapjcoId
		);
		sapjco3DestinationRepository.deleteById(id);
	}	// End of delete()

}
