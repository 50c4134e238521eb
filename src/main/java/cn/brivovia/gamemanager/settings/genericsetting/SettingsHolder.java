/*
 * Plain mutable holder for two string lists, a flag and a label; each field starts as an empty
 * list, false or an empty string.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import java.util.ArrayList;
import java.util.List;

public final class SettingsHolder {
    public List<String> entries = new ArrayList<>();
    public boolean flag = false;
    public String label = "";
    public List<String> names = new ArrayList<>();
}
