package com.ai.appframe2.complex.xml.cfg.defaults;

import com.ai.appframe2.complex.service.impl.xml.Cluster;

import java.util.List;

import org.dom4j.Element;

/**
 * The root &lt;defaults&gt; of appframe-defaults.xml.
 */
public class Defaults {
    private Proxy proxy;
    private Clazz[] startups = new Clazz[0];
    private Env[] envs;
    private Cluster[] clusters;

    public Defaults(Element e) {
        Element p = e.element("proxy");
        if (p != null) {
            proxy = new Proxy(p);
        }
        Element s = e.element("startup");
        if (s != null) {
            List l = s.elements("clazz");
            startups = new Clazz[l.size()];
            for (int i = 0; i < startups.length; i++) {
                startups[i] = new Clazz((Element) l.get(i));
            }
        }
        List l = e.elements("env");
        envs = new Env[l.size()];
        for (int i = 0; i < envs.length; i++) {
            envs[i] = new Env((Element) l.get(i));
        }
        l = e.elements("cluster");
        clusters = new Cluster[l.size()];
        for (int i = 0; i < clusters.length; i++) {
            clusters[i] = new Cluster((Element) l.get(i));
        }
    }

    /** The &lt;proxy&gt; element: how ServiceFactory obtains services. */
    public Proxy getProxy() {
        return proxy;
    }

    /** The &lt;startup&gt; element: the IStartup hooks run at a server's start, in order, with their properties. */
    public Clazz[] getStartups() {
        return startups;
    }

    /** The &lt;env&gt; elements: the flying servers that the flying client calls from the start. */
    public Env[] getEnvs() {
        return envs;
    }

    /** The &lt;cluster&gt; elements: the groups of envs that the flying client can switch to. */
    public Cluster[] getClusters() {
        return clusters;
    }
}
