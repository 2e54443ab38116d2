/*
 * An OjaiDrillClient whose parameter lookup and session creation both throw
 * DrillNotInClasspathException, so any Drill path fails when first used.
 */
package com.galvitor.ojai.store.impl;

import com.galvitor.ojai.store.impl.bean.DrillConnectionParams;

import org.apache.drill.exec.rpc.user.clusterclient.DrillSession;

public class DrillNotInClasspathDrillClient extends OjaiDrillClient {

    @Override
    DrillConnectionParams getQueryServiceParam(String clusterName) {
        throw new DrillNotInClasspathException();
    }

    @Override
    public DrillSession getDrillSession(String clusterName) {
        throw new DrillNotInClasspathException();
    }
}
