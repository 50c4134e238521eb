/*
 * Bean that mirrors the structure of the module list file. It holds a list of modules, and each
 * module has an id, a version, a signature, the controllers it declares together with their
 * message ids, and its page class names. The getters return and the setters store the very objects
 * they are given, so callers share the list and arrays.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.ControllerData;

import java.util.ArrayList;

/**
 * 模块列表文件（json）的结构
 */
public final class ModuleConfig {
    /**
     * Starts empty, so getModules returns a non-null list unless setModules is given null.
     */
    private ArrayList<Module> modules = new ArrayList<Module>();

    public ArrayList<Module> getModules() {
        return modules;
    }

    public void setModules(ArrayList<Module> modules) {
        this.modules = modules;
    }

    /**
     * One dynamic module of the list.
     */
    public static final class Module {
        private String id;
        private String version;
        private String signature;
        /**
         * Each ControllerData names a controller and the message ids it receives.
         */
        private ControllerData[] controllers;
        private String[] fragments;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public ControllerData[] getControllers() {
            return controllers;
        }

        public void setControllers(ControllerData[] controllers) {
            this.controllers = controllers;
        }

        public String[] getFragments() {
            return fragments;
        }

        public void setFragments(String[] fragments) {
            this.fragments = fragments;
        }
    }
}
