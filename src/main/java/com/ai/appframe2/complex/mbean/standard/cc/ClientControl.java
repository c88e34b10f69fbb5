package com.ai.appframe2.complex.mbean.standard.cc;

import com.ai.appframe2.complex.service.impl.FlyingClientServiceInvokeImpl;
import com.ai.appframe2.complex.service.impl.flying.FlyingBeanCache;

import java.util.Map;

/**
 * Controls the envs of the flying client (FlyingClientServiceInvokeImpl.getEnvCache()): reconnects them, switches
 * to another cluster of envs, lists the clusters. The remote objects of the old envs are dropped.
 */
public class ClientControl implements ClientControlMBean {
    public void reconnect() throws Exception {
        FlyingClientServiceInvokeImpl.getEnvCache().reconnect();
        FlyingBeanCache.clear();
    }

    public void connect(String cluster) throws Exception {
        FlyingClientServiceInvokeImpl.getEnvCache().connect(cluster);
        FlyingBeanCache.clear();
    }

    public Map listGroups() throws Exception {
        return FlyingClientServiceInvokeImpl.getEnvCache().listGroups();
    }

    public String getCurrentAppCluster() throws Exception {
        return FlyingClientServiceInvokeImpl.getEnvCache().getCurrentAppCluster();
    }

    public String getOldAppCluster() throws Exception {
        return FlyingClientServiceInvokeImpl.getEnvCache().getOldAppCluster();
    }
}
