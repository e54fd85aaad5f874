/*
 * Holds one DAO of each kind for a database, each with its own cloned DaoConfig, so each identity
 * scope (the cache of loaded entities) belongs to this session alone. The constructor clones and
 * initialises the configs before building the DAOs. It then registers each DAO by entity class so
 * the generic session methods can find it. clear() empties the caches without touching stored
 * rows.
 */
package com.talratra.library.resource.database;

import com.talratra.library.resource.bean.BasicMessage;
import com.talratra.library.resource.bean.CartSku;
import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.bean.CollectProductId;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig basicMessageDaoConfig;
    private final DaoConfig cartSkuDaoConfig;
    private final DaoConfig coinInfoDaoConfig;
    private final DaoConfig collectProductIdDaoConfig;

    private final BasicMessageDao basicMessageDao;
    private final CartSkuDao cartSkuDao;
    private final CoinInfoDao coinInfoDao;
    private final CollectProductIdDao collectProductIdDao;

    @SuppressWarnings("unchecked")
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched; initialising the shared config would let
        // every session share one cache.
        basicMessageDaoConfig = daoConfigMap.get(BasicMessageDao.class).clone();
        basicMessageDaoConfig.initIdentityScope(type);

        cartSkuDaoConfig = daoConfigMap.get(CartSkuDao.class).clone();
        cartSkuDaoConfig.initIdentityScope(type);

        coinInfoDaoConfig = daoConfigMap.get(CoinInfoDao.class).clone();
        coinInfoDaoConfig.initIdentityScope(type);

        collectProductIdDaoConfig = daoConfigMap.get(CollectProductIdDao.class).clone();
        collectProductIdDaoConfig.initIdentityScope(type);

        // DAOs are built only after their configs have an identity scope, because a DAO takes the
        // scope from its config when constructed.
        basicMessageDao = new BasicMessageDao(basicMessageDaoConfig, this);
        cartSkuDao = new CartSkuDao(cartSkuDaoConfig, this);
        coinInfoDao = new CoinInfoDao(coinInfoDaoConfig, this);
        collectProductIdDao = new CollectProductIdDao(collectProductIdDaoConfig, this);

        // Maps entity class to DAO, so AbstractDaoSession's insert, load and delete by entity can
        // find it.
        registerDao(BasicMessage.class, basicMessageDao);
        registerDao(CartSku.class, cartSkuDao);
        registerDao(CoinInfo.class, coinInfoDao);
        registerDao(CollectProductId.class, collectProductIdDao);
    }

    public void clear() {
        // Drops cached entities so the next load reads fresh from the database; stored rows are
        // not affected.
        basicMessageDaoConfig.clearIdentityScope();
        cartSkuDaoConfig.clearIdentityScope();
        coinInfoDaoConfig.clearIdentityScope();
        collectProductIdDaoConfig.clearIdentityScope();
    }

    public BasicMessageDao getBasicMessageDao() {
        return basicMessageDao;
    }

    public CartSkuDao getCartSkuDao() {
        return cartSkuDao;
    }

    public CoinInfoDao getCoinInfoDao() {
        return coinInfoDao;
    }

    public CollectProductIdDao getCollectProductIdDao() {
        return collectProductIdDao;
    }

}
