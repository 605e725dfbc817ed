/*
 * MessageVo carrying a CommandType that says which command the message holds.
 */
package com.velnevik.icolleague2.utils.cmp.message;

/**
 * @Title: CommonMessageVo
 * 
 */
public class CommonMessageVo extends MessageVo {// NO_UCD

    private static final long serialVersionUID = -8968974735522632554L;

    /** 指令类型 */
    private CommandType commandType;

    /**
     * Null until setCommandType is called.
     */
    public CommandType getCommandType() {
        return commandType;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

}
