/*
 * Holds one frame event as a flat, row-shaped bean and adapts it to the FrameEventModel interface.
 * The raw fields carry what the DAO reads and writes, and the interface methods translate on top
 * of them. The event type is kept as the enum constant's name, and the potted balls as a
 * comma-joined string of ball values. The scoring player is kept as an integer, and the frame link
 * as the frame's id. Interface getters that return primitives unbox the stored wrappers, so those
 * fields must be set before they are read that way.
 */
package com.zenvetec.snooker.domain;

import com.cylarex.snooker.Ball;
import com.cylarex.snooker.model.FrameEventModel;
import com.cylarex.snooker.model.FrameModel;
import com.cylarex.snooker.model.Player;
import com.google.common.base.Joiner;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FrameEventModelM implements FrameEventModel , Serializable {

    /**
     * Used both to split ballsPottedM on read and to join it on write, so strings stored with a
     * different separator would no longer split into tokens.
     */
    public static final String DELIMETER = ",";

    /**
     * Link to the owning frame by id; written by setFrame and matched by the DAO's frame
     * relationship query.
     */
    private Long idFrame;
    /**
     * Primary key; null until the DAO inserts the entity and writes the new row id back through
     * updateKeyAfterInsert.
     */
    private Long id;
    private Long idSync;
    private java.util.Date createDate;
    private java.util.Date modifyDate;
    private java.util.Date syncDate;
    private java.util.Date date;
    /**
     * Holds a Type constant's name as written by setType; getType parses it back.
     */
    private String typeM;
    /**
     * Comma-joined decimal ball values, for example "3,5"; null or "" means no balls potted.
     */
    private String ballsPottedM;
    /**
     * Read back as Player.ONE when 0 and Player.TWO for any other number.
     */
    private Integer playerScoredIntM;
    private Integer scoreM;
    private Integer ballsPottedCountM;
    private Long timeM;
    private Integer freeBallScoreM;
    private Boolean openM;
    private Boolean inColorsM;
    /**
     * Link to a training by id; matched by the DAO's training relationship query.
     */
    private Long idTraining;


    /**
     * Leaves every field null, so primitive getters such as getScore or isOpen throw
     * NullPointerException until the matching field is set.
     */
    public FrameEventModelM() { }

    public FrameEventModelM(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows the DAO's column order, which readEntity relies on when it passes
     * cursor values positionally.
     */
    public FrameEventModelM(Long idFrame, Long id, Long idSync, java.util.Date createDate, java.util.Date modifyDate, java.util.Date syncDate,
            java.util.Date date, String typeM, String ballsPottedM, Integer playerScoredIntM, Integer scoreM, Integer ballsPottedCountM,
            Long timeM, Integer freeBallScoreM, Boolean openM, Boolean inColorsM, Long idTraining) {
        this.idFrame = idFrame;
        this.id = id;
        this.idSync = idSync;
        this.createDate = createDate;
        this.modifyDate = modifyDate;
        this.syncDate = syncDate;
        this.date = date;
        this.typeM = typeM;
        this.ballsPottedM = ballsPottedM;
        this.playerScoredIntM = playerScoredIntM;
        this.scoreM = scoreM;
        this.ballsPottedCountM = ballsPottedCountM;
        this.timeM = timeM;
        this.freeBallScoreM = freeBallScoreM;
        this.openM = openM;
        this.inColorsM = inColorsM;
        this.idTraining = idTraining;
    }

    public Long getIdFrame() {
        return idFrame;
    }

    public void setIdFrame(Long idFrame) {
        this.idFrame = idFrame;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdSync() {
        return idSync;
    }

    public void setIdSync(Long idSync) {
        this.idSync = idSync;
    }

    public java.util.Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(java.util.Date createDate) {
        this.createDate = createDate;
    }

    public java.util.Date getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(java.util.Date modifyDate) {
        this.modifyDate = modifyDate;
    }

    public java.util.Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(java.util.Date syncDate) {
        this.syncDate = syncDate;
    }

    @Override
    public java.util.Date getDate() {
        return date;
    }

    @Override
    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getTypeM() {
        return typeM;
    }

    public void setTypeM(String typeM) {
        this.typeM = typeM;
    }

    public String getBallsPottedM() {
        return ballsPottedM;
    }

    public void setBallsPottedM(String ballsPottedM) {
        this.ballsPottedM = ballsPottedM;
    }

    public Integer getPlayerScoredIntM() {
        return playerScoredIntM;
    }

    public void setPlayerScoredIntM(Integer playerScoredIntM) {
        this.playerScoredIntM = playerScoredIntM;
    }

    public Integer getScoreM() {
        return scoreM;
    }

    public void setScoreM(Integer scoreM) {
        this.scoreM = scoreM;
    }

    public Integer getBallsPottedCountM() {
        return ballsPottedCountM;
    }

    public void setBallsPottedCountM(Integer ballsPottedCountM) {
        this.ballsPottedCountM = ballsPottedCountM;
    }

    public Long getTimeM() {
        return timeM;
    }

    public void setTimeM(Long timeM) {
        this.timeM = timeM;
    }

    public Integer getFreeBallScoreM() {
        return freeBallScoreM;
    }

    public void setFreeBallScoreM(Integer freeBallScoreM) {
        this.freeBallScoreM = freeBallScoreM;
    }

    public Boolean getOpenM() {
        return openM;
    }

    public void setOpenM(Boolean openM) {
        this.openM = openM;
    }

    public Boolean getInColorsM() {
        return inColorsM;
    }

    public void setInColorsM(Boolean inColorsM) {
        this.inColorsM = inColorsM;
    }

    public Long getIdTraining() {
        return idTraining;
    }

    public void setIdTraining(Long idTraining) {
        this.idTraining = idTraining;
    }

    @Override
    public long getShotTime() {
        // Unboxes timeM; a null timeM throws NullPointerException here.
        return getTimeM();
    }

    @Override
    public void setShotTime(long time) {
        setTimeM(time);
    }

    @Override
    public Type getType() {
        try {
            // Uppercases the stored text before the lookup. A null typeM, or text naming no Type
            // constant, lands in the catch and yields null instead of an exception.
            return Type.valueOf(getTypeM().toUpperCase());
        }catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setType(Type type) {
        // Stores the constant's exact name, which getType can parse back.
        setTypeM(type.name());
    }

    @Override
    public List<Ball> getBallsPotted() {
        // list that writes itself back to the stored string on every change
        List<Ball> ret = new ArrayList<Ball>() {
            // Only add(Ball) and remove(int) write back. set, addAll, remove(Object) and clear
            // change this list alone and leave ballsPottedM as it was.
            @Override
            public boolean add(Ball ball) {
                boolean result = super.add(ball);
                // Serializes the whole current list, so ballsPottedM is replaced rather than
                // appended to.
                setBallsPotted(this);
                return result;
            }
            @Override
            public Ball remove(int index) {
                Ball b = super.remove(index);
                setBallsPotted(this);
                return b;
            }
        };

        // Null and "" both give an empty list; an empty list written back gives "", which reads
        // back the same way.
        if(Strings.isNullOrEmpty(getBallsPottedM()))
            return ret;

        // The split array is built once, before the loop, so the write-back done by each add does
        // not disturb iteration. Empty tokens are skipped, so "3,,5" yields two balls and is
        // stored back as "3,5". A non-numeric token throws NumberFormatException.
        for(String s : getBallsPottedM().split(DELIMETER))
            if(s.equals("") == false)
                ret.add(Ball.getByValue(Integer.parseInt(s)));

        return ret;
    }

    @Override
    public void setBallsPotted(List<Ball> balls) {
        // Each ball's value becomes one decimal token; balls with values 3 and 5 join to "3,5",
        // and an empty list joins to "".
        List<String> list = new ArrayList<String>();
        for(Ball b : balls)
            list.add("" + b.getValue());
        setBallsPottedM(Joiner.on(DELIMETER).join(list));
    }

    @Override
    public Player getPlayerScored() {
        // Any non-zero stored index reads as TWO; a null playerScoredIntM throws
        // NullPointerException on unboxing.
        return getPlayerScoredIntM() == 0 ? Player.ONE : Player.TWO;
    }

    @Override
    public void setPlayerScored(Player player) {
        // Stores the player's index, which getPlayerScored maps back by comparing it with 0.
        setPlayerScoredIntM(player.getIndex());
    }

    @Override
    public int getScore() {
        // Unboxes scoreM, so it must be set before this is called.
        return getScoreM();
    }

    @Override
    public void setScore(int score) {
        setScoreM(score);
    }

	@Override
	public int getBallsPottedCount() {
		return getBallsPottedCountM();
	}

	@Override
	public void setBallsPottedCount(int ballsPottedCount) {
		setBallsPottedCountM(ballsPottedCount);
	}

    @Override
    public boolean isOpen() {
        // Unboxes openM; a null value throws NullPointerException.
        return getOpenM();
    }

    @Override
    public void setOpen(boolean open) {
        setOpenM(open);
    }

    @Override
    public int getFreeBallScore() {
        // Unboxes freeBallScoreM, so it must be set before this is called.
        return getFreeBallScoreM();
    }

    @Override
    public void setFreeBallScore(int score) {
        setFreeBallScoreM(score);
    }

    @Override
    public void setFrame(FrameModel frame) {
        // Casts to FrameModelM, so any other FrameModel implementation throws ClassCastException.
        // Only the id is kept, so a frame that has not been inserted yet leaves idFrame null.
        setIdFrame(((FrameModelM)frame).getId());
    }

    @Override
    public boolean isInColors() {
        // Unboxes inColorsM; a null value throws NullPointerException.
        return getInColorsM();
    }

    @Override
    public void setInColors(boolean inColors) {
        setInColorsM(inColors);
    }

}
