package cn.brivovia.star.rank.model.pojo;

/**
 * One offer of the flower store: a number of flowers for a number of coins, and its button state.
 */
public class FlowerItemInfo {
    private int flowerCount;
    private int costCoinCount;
    private int state;

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public int getCostCoinCount() {
        return costCoinCount;
    }

    public void setCostCoinCount(int costCoinCount) {
        this.costCoinCount = costCoinCount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
