/*
 * Builds and holds one FlyingContext (server addresses, credentials and extra properties) for each
 * configured env, and serves them to FlyingBeanCache by center, big district or cross group. The
 * context maps and the round-robin rotation are static, so every instance reads and rebuilds the
 * same shared state. init() fills them from the current env array. reconnect() rebuilds them from
 * that same array, while connect(group) first swaps in the envs of a named cluster. The
 * round-robin getters hand out the centers or big districts registered by init, spreading calls
 * across them.
 */
package com.ai.appframe2.complex.service.impl.flying;

import com.ai.appframe2.complex.service.impl.FlyingClientServiceInvokeImpl;
import com.ai.appframe2.complex.service.impl.xml.Cluster;
import com.ai.appframe2.complex.xml.cfg.defaults.Env;
import com.ai.appframe2.complex.xml.cfg.defaults.Property;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.asiainfo.appframe.ext.flyingserver.client.FlyingContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FlyingEnvCache {

    private static transient Log log = LogFactory.getLog(FlyingEnvCache.class);

    /**
     * Normal contexts, keyed by center, or by "_bd_" plus the big district when BIG_DISTRICT_MODE
     * is on.
     */
    private static final HashMap NORMAL_CONTEXT_CACHE=new HashMap();
    private static final HashMap CROSS_CONTEXT_CACHE=new HashMap();
    
    /**
     * Holds the normal centers or big districts that the round-robin getters rotate through; init
     * adds one entry per normal env.
     */
    private static final FlyingRoundRobin ROUND_ROBIN=new FlyingRoundRobin();

    /**
     * The env list currently in use; connect replaces it, and reconnect rebuilds from it.
     */
    private Env[] env=null;
    private Cluster[] cluster=null;
    
    /**
     * Keeps the cluster given at construction, while currentAppCluster follows each successful
     * connect.
     */
    private String oldAppCluster=null;
    private String currentAppCluster=null;
    
    /**
     * Construct
     * @param env
     * @param cluster
     * @param appCluster
     * @throws Exception
     */
    public FlyingEnvCache(Env[] env, Cluster[] cluster, String appCluster)throws Exception
    {
    	// The fields are set before init(), which reads env.
    	this.env=env;
    	this.cluster=cluster;
    	this.currentAppCluster=appCluster;
    	this.oldAppCluster=appCluster;
    	this.init();
    }

    /**
     * Construct
     * @param env
     * @throws Exception
     */
    public FlyingEnvCache(Env[] env) throws Exception
    {
        // Without clusters, connect returns at once and listGroups returns an empty map; both
        // cluster names stay null.
        this.env=env;
        this.init();
    }


    /**
     * 初始化
     * @throws Exception
     */
    private void init() throws Exception
    {
        HashMap objHashMap;
        FlyingContext context;
        Property[] properties;
        List list;
        String[] tmp;

        // Each env becomes one FlyingContext. A bad group or a blank big district throws partway
        // through, and contexts from earlier envs stay registered.
        for(int i=0; i<env.length; i++)
        {
            objHashMap=new HashMap();
            list=new ArrayList();
            String username=null;
            String password=null;
            properties=env[i].getProperties();
            for(int j=0; j<properties.length; j++)
            {
                //address 用,分隔数组
                if(properties[j].getName().equalsIgnoreCase("address"))
                {
                    // An address value of "h1:1,h2:2" adds two entries; several address properties
                    // add up in the same list.
                    tmp=StringUtils.split(properties[j].getValue(), ",");
                    for(int k=0; k<tmp.length; k++)
                    {
                        list.add(tmp[k]);
                    }
                }
                else if(properties[j].getName().equalsIgnoreCase("username"))
                {
                    // A later username property overrides an earlier one, and the same holds for
                    // password.
                    username=properties[j].getValue();
                }
                else if(properties[j].getName().equalsIgnoreCase("password"))
                {
                    password=properties[j].getValue();
                }
                else
                {
                    // Properties other than address, username and password go to the context as
                    // extra settings.
                    objHashMap.put(properties[j].getName(),properties[j].getValue());
                }
            }
            
            // Username and password stay null when the env does not set them.
            context=new FlyingContext((String[])list.toArray(new String[0]), objHashMap, username, password);

            // The group is matched without regard to case, so "Normal" and "NORMAL" are both
            // accepted.
            if(env[i].getGroup().equalsIgnoreCase("normal"))
            {
            	// In big-district mode a normal env is registered under its big district instead
            	// of its center.
            	if (FlyingClientServiceInvokeImpl.BIG_DISTRICT_MODE) {
            		if (StringUtils.isBlank(env[i].getBigdistrict())) {
            			throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.client.EnvCache.init_exception2"));
            		}
            		// The key is trimmed here, while getContextOnBigDistrict prefixes the argument
            		// exactly as it is passed.
            		NORMAL_CONTEXT_CACHE.put("_bd_" + env[i].getBigdistrict().trim(), context);
            		ROUND_ROBIN.put(env[i].getBigdistrict());
            	} else {
            		NORMAL_CONTEXT_CACHE.put(env[i].getCenter(),context);
                    ROUND_ROBIN.put(env[i].getCenter());
            	}
            }
            else if(env[i].getGroup().equalsIgnoreCase("cross"))
            {
                // Cross envs are not added to the round robin, so round-robin calls never pick
                // them.
                CROSS_CONTEXT_CACHE.put(env[i].getCenter(),context);
            }
            else
            {
                // Any group other than normal or cross stops initialization with a localized error
                // naming the group.
                throw new Exception(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.client.EnvCache.init_unknown", new String[]{env[i].getGroup()}));
            }
        }

        if(log.isDebugEnabled())
        {
            log.debug(AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.impl.client.EnvCache.init_compelet"));
        }
    }

    /**
     * 清理交互缺省的环境
     */
    private synchronized void clearContext()
    {
    	// Runs before the maps are cleared, because it walks their current values.
    	Collection col1=NORMAL_CONTEXT_CACHE.values();
    	Iterator iter=col1.iterator();
    	FlyingContext item;
    	while(iter.hasNext())
    	{
    		item=(FlyingContext)iter.next();
    		FlyingContext.clear();
    	}
    	Collection col2=CROSS_CONTEXT_CACHE.values();
    	Iterator iter1=col2.iterator();
    	while(iter1.hasNext())
    	{
    		item=(FlyingContext)iter1.next();
    		FlyingContext.clear();
    	}
    }

    /**
     * 重连所有环境
     */
    public synchronized void reconnect() throws Exception
    {
        System.out.println("====================================");
        System.out.println("===========" + AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.env_cache.reconnect") + "==========");
        System.out.println("====================================");
        for(int i=0;i<env.length;i++)
        {
            System.out.println(env[i].toString());
        }

    	// Old contexts are cleared and the maps emptied before init(), so no stale center or big
    	// district survives the rebuild.
    	this.clearContext();
    	NORMAL_CONTEXT_CACHE.clear();
        CROSS_CONTEXT_CACHE.clear();
    	ROUND_ROBIN.clear();
        this.init();
    }

    /**
     * 重新连接某个组
     * @param group
     */
    public synchronized void connect(String group) throws Exception
    {
        Env[] tmp=null;
        // Only the constructor that takes clusters can switch groups.
        if(cluster==null || cluster.length==0)
        {
            return;
        }
        for(int i=0; i<cluster.length; i++)
        {
            // Cluster names are matched without regard to case; the first match wins.
            if(cluster[i].getName().equalsIgnoreCase(group))
            {
                tmp=cluster[i].getEnvs();
                this.currentAppCluster=group;
                break;
            }
        }

        // An unknown group leaves the current contexts and currentAppCluster unchanged.
        if(tmp==null)return;
        
        System.out.println("===============================================");
        System.out.println("==========" + AppframeLocaleFactory.getResource("com.ai.appframe2.complex.service.env_cache.connect_group", new String[]{group}) + "=========");
        System.out.println("===============================================");
        for(int i=0;i<tmp.length;i++)
        {
            System.out.println(tmp[i].toString());
        }
        
    	this.clearContext();
    	NORMAL_CONTEXT_CACHE.clear();
        CROSS_CONTEXT_CACHE.clear();
        ROUND_ROBIN.clear();
        // Replacing env means a later reconnect() rebuilds this group rather than the envs given
        // at construction.
        this.env=tmp;
        this.init();
    }

    /**
     * 列出所有组
     */
    public Map listGroups()throws Exception
    {
        java.util.Map rtn=new java.util.HashMap();
        if(cluster==null || cluster.length==0)
        {
            return rtn;
        }
        Env[] tmp;
        List list;

        for(int i=0; i<cluster.length; i++)
        {
            tmp=cluster[i].getEnvs();
            list=new ArrayList();
            for(int j=0;j<tmp.length;j++)
            {
                list.add(tmp[j].toString());
            }
            // Each cluster name maps to its envs' toString() values, one per line.
            rtn.put(cluster[i].getName(), StringUtils.join(list.iterator(), "\n"));
        }
        return rtn;
    }

    /**
     * getCurrentAppCluster
     * @return Returns the currentAppCluster.
     */
    public String getCurrentAppCluster()
    {
        return currentAppCluster;
    }

    /**
     * getOldAppCluster
     * @return Returns the oldAppCluster.
     */
    public String getOldAppCluster()
    {
        return oldAppCluster;
    }

    /**
     * 取得对应中心上下文
     * @param center
     * @return
     */
    public FlyingContext getContext(String center)
    {
        return (FlyingContext)NORMAL_CONTEXT_CACHE.get(center);
    }
    
    /**
     * 取得对应大区域上下文
     * @param bigdistrict
     * @return
     */
    public FlyingContext getContextOnBigDistrict(String bigdistrict)
    {
        return (FlyingContext)NORMAL_CONTEXT_CACHE.get("_bd_"+bigdistrict);
    }

    /**
     * 取得对应跨中心上下文
     * @return
     */
    public FlyingContext getCrossCenterContext()
    {
        // Only a cross env whose center is configured as "0" can be reached here.
        return (FlyingContext)CROSS_CONTEXT_CACHE.get("0");
    }
    
    /**
     * 获得一个中心 ，会以循环算法获取
     * @return
     */
    public String getRoundRobinCenter()
    {
    	// Shares the rotation with getRoundRobinBigDistrict, so what it returns depends on the
    	// mode init ran in.
    	return (String)ROUND_ROBIN.getByRoundRobin();
    }
    
    /**
     * 获得一个大区编码 ，会以循环算法获取
     * @return
     */
    public String getRoundRobinBigDistrict()
    {
        return (String)ROUND_ROBIN.getByRoundRobin();
    }
    
    /**
     * 删除一个大区编码
     * @param bigdistrict
     */
    public static void removeBigDistrict(String bigdistrict)
    {
        // Takes the big district out of rotation only; its context stays in NORMAL_CONTEXT_CACHE.
        ROUND_ROBIN.remove(bigdistrict);
    }
    
    /**
     * 恢复一个大区编码
     * @param bigdistrict
     */
    public static void resumeBigDistrict(String bigdistrict)
    {
        synchronized(ROUND_ROBIN)
        {
            // Puts the big district back into rotation, for example after removeBigDistrict took
            // it out.
            ROUND_ROBIN.put(bigdistrict);
        }
    }

}
