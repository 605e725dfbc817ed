/*
 * Declares personal-module service operations: building the settings list as MineVo items, setting
 * the head picture, and two logout calls.
 */
package com.velnevik.icolleague2.cmp.mine.service;

import com.velnevik.icolleague2.utils.cmp.mine.MineVo;

import java.util.List;

public interface IMineService {

    public List<MineVo> getSetList();

    public void setMyHeadPic();

    public void requestLogout();

    public void doLogout();
}
