package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

public class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String serviceAreaId;
    private final String serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServiceAreaId() {
        return serviceAreaId;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }

    public Map<String, String> toMap() {
        Map<String, String> m = new HashMap<String, String>();
        m.put("roleId", roleId);
        m.put("roleLevel", roleLevel);
        m.put("roleName", roleName);
        m.put("serviceAreaId", serviceAreaId);
        m.put("serviceAreaName", serviceAreaName);
        return m;
    }
}
