/*
 * Plain data holder for one stage of a study plan: a stage number, a plan date kept as a string
 * and a count, each with a getter and setter.
 */
package cn.valsalor.entity;

/**
 * 学习计划阶段
 */
public class PlanStageEntity {
    private int stage;
    private String planDate;
    private int times;
    
    public int getStage() {
        return stage;
    }
    public void setStage(int stage) {
        this.stage = stage;
    }
    public String getPlanDate() {
        return planDate;
    }
    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }
    public int getTimes() {
        return times;
    }
    public void setTimes(int times) {
        this.times = times;
    }
    
}
