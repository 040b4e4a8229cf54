// Stand-in for the RongCloud IM client library (not served by any registry): a discussion (a
// multi-user chat) with its name, creator and members.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Discussion {
    private String id;
    private String name;
    private String creatorId;
    private List<String> memberIdList = new ArrayList<>();

    public Discussion(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public List<String> getMemberIdList() {
        return memberIdList;
    }

    public void setMemberIdList(List<String> memberIdList) {
        this.memberIdList = memberIdList == null ? new ArrayList<String>() : memberIdList;
    }
}
