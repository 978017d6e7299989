/*
 * Keeps a points balance as a float under a single SettingsUtils key, with award, spend and query
 * operations. getInstance creates the shared instance on first use.
 */
package net.cybelia.football.time.util;

public class PointsManager {

    private static final String KEY_POINTS = "key_points";
    private static PointsManager mPointsManager;

    public static PointsManager getInstance() {
        if (mPointsManager == null) {
            mPointsManager = new PointsManager();
        }
        return mPointsManager;
    }

    /**
     * 奖励积分
     */
    public boolean awardPoints(int count) {
        float result = queryPoints() + count;
        return SettingsUtils.putFloat(KEY_POINTS, result);
    }

    /**
     * 消耗积分
     */
    public boolean spendPoints(int count) {
        float points = queryPoints();
        // An insufficient balance writes nothing and returns false. For example, a balance of 5
        // with a spend of 8 returns false.
        if (points < count) return false;
        float result = points - count;
        return SettingsUtils.putFloat(KEY_POINTS, result);
    }

    /**
     * 查询积分
     */
    public float queryPoints() {
        return SettingsUtils.getFloat(KEY_POINTS, 0);
    }
}
