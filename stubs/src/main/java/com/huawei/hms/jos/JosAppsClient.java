// Stand-in for the HMS game init client: init succeeds unless a caller set initFailure.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {
    public static Exception initFailure;

    public Task<Void> init(AppParams params) {
        return initFailure == null ? Task.forResult(null) : Task.forException(initFailure);
    }
}
