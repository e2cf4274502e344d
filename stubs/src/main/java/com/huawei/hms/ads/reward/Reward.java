// Stand-in for the reward that a reward ad grants.
package com.huawei.hms.ads.reward;

public class Reward {
}
