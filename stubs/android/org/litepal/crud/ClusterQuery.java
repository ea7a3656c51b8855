// Stand-in for the LitePal ORM (not served here): the query DataSupport.where returns.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.clause(mConditions), DataSupport.args(mConditions));
    }
}
