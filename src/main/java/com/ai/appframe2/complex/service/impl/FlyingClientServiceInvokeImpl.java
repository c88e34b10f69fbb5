package com.ai.appframe2.complex.service.impl;

import com.ai.appframe2.complex.center.CenterFactory;
import com.ai.appframe2.complex.mbean.standard.cc.ClientControl;
import com.ai.appframe2.complex.service.impl.flying.FlyingBeanCache;
import com.ai.appframe2.complex.service.impl.flying.FlyingEnvCache;
import com.ai.appframe2.complex.service.interfaces.IServiceInvoke;
import com.ai.appframe2.complex.xml.XMLHelper;
import com.ai.appframe2.complex.xml.cfg.defaults.Clazz;
import com.ai.appframe2.complex.xml.cfg.defaults.Defaults;
import com.ai.appframe2.complex.xml.cfg.defaults.Property;
import com.ai.appframe2.jmx.MBeanManager;

/**
 * The service invoker of a flying client: each service is the remote object of an interface on a flying server,
 * one server (env of the defaults) per center, or per big district in big-district mode, and one across centers.
 * The center (or big district) is the center value of the current thread (complex.center.CenterFactory); without
 * one the centers are taken in turn. Configured as the proxy of appframe-defaults.xml, with the properties
 * bigDistrictMode (true|false) and appCluster (the name of the cluster the envs belong to). The envs are
 * connected on first use and controlled through the MBean Appframe:name=ClientControl.
 */
public class FlyingClientServiceInvokeImpl implements IServiceInvoke {
    public static final String CLIENT_CONTROL = "Appframe:name=ClientControl";

    /** Whether the envs are keyed by big district instead of center. */
    public static boolean BIG_DISTRICT_MODE = false;

    private static FlyingEnvCache envCache = null;

    public FlyingClientServiceInvokeImpl() {
        getEnvCache();
    }

    /** The envs of the defaults, connected on first use. */
    public static synchronized FlyingEnvCache getEnvCache() {
        if (envCache == null) {
            Defaults defaults = XMLHelper.getInstance().getDefaults();
            String appCluster = null;
            Clazz clazz = defaults.getProxy().getClazz();
            Property[] properties = clazz == null ? new Property[0] : clazz.getProperties();
            for (int i = 0; i < properties.length; i++) {
                if ("bigDistrictMode".equals(properties[i].getName())) {
                    BIG_DISTRICT_MODE = Boolean.valueOf(properties[i].getValue().trim()).booleanValue();
                } else if ("appCluster".equals(properties[i].getName())) {
                    appCluster = properties[i].getValue();
                }
            }
            try {
                envCache = new FlyingEnvCache(defaults.getEnvs(), defaults.getClusters(), appCluster);
            } catch (Exception ex) {
                throw new RuntimeException("Failed to connect the flying envs", ex);
            }
            MBeanManager.registerMBean(CLIENT_CONTROL, new ClientControl());
        }
        return envCache;
    }

    public Object getService(String serviceId) {
        return getService(DefaultServerServiceInvokeImpl.getFactory().getSeviceInterface(serviceId));
    }

    public Object getService(Class interfaceClass) {
        FlyingEnvCache cache = getEnvCache();
        String value = CenterFactory.getCenterValue();
        if (BIG_DISTRICT_MODE) {
            String bigdistrict = value != null ? value : cache.getRoundRobinBigDistrict();
            try {
                return FlyingBeanCache.getRemoteObjectOnBigDistrict(cache, bigdistrict, interfaceClass);
            } catch (Exception ex) {
                throw new RuntimeException("Failed to get " + interfaceClass.getName() + " of the big district "
                        + bigdistrict, ex);
            }
        }
        String center = value != null ? value : cache.getRoundRobinCenter();
        try {
            return FlyingBeanCache.getRemoteObject(cache, center, interfaceClass);
        } catch (Exception ex) {
            throw new RuntimeException("Failed to get " + interfaceClass.getName() + " of the center " + center, ex);
        }
    }

    public Object getCrossCenterService(String serviceId) {
        return getCrossCenterService(DefaultServerServiceInvokeImpl.getFactory().getSeviceInterface(serviceId));
    }

    public Object getCrossCenterService(Class interfaceClass) {
        try {
            return FlyingBeanCache.getCrossCenterRemoteObject(getEnvCache(), interfaceClass);
        } catch (Exception ex) {
            throw new RuntimeException("Failed to get " + interfaceClass.getName() + " across centers", ex);
        }
    }
}
