package com.ai.appframe2.complex.service.impl.xml;

import com.ai.appframe2.complex.xml.cfg.defaults.Env;

import java.util.List;

import org.dom4j.Element;

/**
 * &lt;cluster name="..."&gt;&lt;env .../&gt;...&lt;/cluster&gt;: a named group of flying envs that the flying
 * client can switch to (FlyingEnvCache.connect).
 */
public class Cluster {
    private String name;
    private Env[] envs;

    public Cluster(Element e) {
        name = e.attributeValue("name");
        List l = e.elements("env");
        envs = new Env[l.size()];
        for (int i = 0; i < envs.length; i++) {
            envs[i] = new Env((Element) l.get(i));
        }
    }

    public String getName() {
        return name;
    }

    public Env[] getEnvs() {
        return envs;
    }
}
