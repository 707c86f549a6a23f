/*
 * Holds one decoded reply shaped as status, message, response and debug, where response wraps a
 * package list, each package refers to one contract device, and each contract device refers to one
 * device. The classes only store and hand back values; no method checks, copies or computes
 * anything, so what is set is what is read. A field typed Object keeps whatever object was put in,
 * so code reading it must test the type before casting. Primitive fields start at 0 and reference
 * fields at null until they are set.
 */
package com.solbeno.feimeng.api;

import java.util.List;

/**
 * Top level of the reply. A missing response leaves getResponse null, so callers need a null check
 * before reaching the package list.
 */
public class Contractpackage {

    /**
     * An int, so an unset status and a status sent as 0 both read as 0.
     */
    private int status;
    private String message;
    /**
     * Null until set; it is the only path down to the package data.
     */
    private ResponseBean response;
    private String debug;

    /**
     * Each getter and setter in this file reads or writes its field directly, with no side
     * effects, so setting a field twice keeps only the last value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public String getDebug() {
        return debug;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    /**
     * A static nested class, so it can be created without a Contractpackage instance; it holds
     * nothing but the package list.
     */
    public static class ResponseBean {
        /**
         * May be null or empty. getPackageList returns this same list object, so a caller that
         * adds or removes entries changes this bean.
         */
        private List<PackageListBean> packageList;

        public List<PackageListBean> getPackageList() {
            return packageList;
        }

        public void setPackageList(List<PackageListBean> packageList) {
            this.packageList = packageList;
        }

        /**
         * One package entry. Its status is an int, while ContractDeviceBean and DeviceBean type
         * status as Object, so the three cannot be compared without converting.
         */
        public static class PackageListBean {

            private String id;
            private Object updateUser;
            private int status;
            /**
             * The single device link for this package. contractDeviceList, typed Object, sits
             * beside it, and no code here ties the two together.
             */
            private ContractDeviceBean contractDevice;
            /**
             * deposit and payFeeRate are doubles, so values are stored as binary fractions and
             * sums of them can pick up rounding error.
             */
            private double deposit;
            /**
             * daliyRental and monthRental are ints, so they hold whole numbers only, within the
             * int range.
             */
            private int daliyRental;
            private int monthRental;
            private double payFeeRate;
            /**
             * payFeeMax, payFeeMin and salePrice are typed Object rather than a number type, so
             * reading them as amounts needs a type test and a conversion by the caller.
             */
            private Object payFeeMax;
            private Object payFeeMin;
            private Object salePrice;
            /**
             * queryStartTime and queryEndTime appear at all three levels, each typed Object and
             * each holding its own independent value.
             */
            private Object queryStartTime;
            private Object queryEndTime;
            private Object contractDeviceList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public Object getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(Object updateUser) {
                this.updateUser = updateUser;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public ContractDeviceBean getContractDevice() {
                return contractDevice;
            }

            public void setContractDevice(ContractDeviceBean contractDevice) {
                this.contractDevice = contractDevice;
            }

            public double getDeposit() {
                return deposit;
            }

            public void setDeposit(double deposit) {
                this.deposit = deposit;
            }

            public int getDaliyRental() {
                return daliyRental;
            }

            public void setDaliyRental(int daliyRental) {
                this.daliyRental = daliyRental;
            }

            public int getMonthRental() {
                return monthRental;
            }

            public void setMonthRental(int monthRental) {
                this.monthRental = monthRental;
            }

            public double getPayFeeRate() {
                return payFeeRate;
            }

            public void setPayFeeRate(double payFeeRate) {
                this.payFeeRate = payFeeRate;
            }

            public Object getPayFeeMax() {
                return payFeeMax;
            }

            public void setPayFeeMax(Object payFeeMax) {
                this.payFeeMax = payFeeMax;
            }

            public Object getPayFeeMin() {
                return payFeeMin;
            }

            public void setPayFeeMin(Object payFeeMin) {
                this.payFeeMin = payFeeMin;
            }

            public Object getSalePrice() {
                return salePrice;
            }

            public void setSalePrice(Object salePrice) {
                this.salePrice = salePrice;
            }

            public Object getQueryStartTime() {
                return queryStartTime;
            }

            public void setQueryStartTime(Object queryStartTime) {
                this.queryStartTime = queryStartTime;
            }

            public Object getQueryEndTime() {
                return queryEndTime;
            }

            public void setQueryEndTime(Object queryEndTime) {
                this.queryEndTime = queryEndTime;
            }

            public Object getContractDeviceList() {
                return contractDeviceList;
            }

            public void setContractDeviceList(Object contractDeviceList) {
                this.contractDeviceList = contractDeviceList;
            }

            /**
             * Middle level between a package and its device. getDevice is null until setDevice is
             * called, so code walking from a package down to a device must check each step.
             */
            public static class ContractDeviceBean {

                private String id;
                private Object updateUser;
                /**
                 * Every field here except id and device is typed Object.
                 */
                private Object status;
                private Object shop;
                private Object contract;
                private DeviceBean device;
                private Object queryStartTime;
                private Object queryEndTime;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public Object getUpdateUser() {
                    return updateUser;
                }

                public void setUpdateUser(Object updateUser) {
                    this.updateUser = updateUser;
                }

                public Object getStatus() {
                    return status;
                }

                public void setStatus(Object status) {
                    this.status = status;
                }

                public Object getShop() {
                    return shop;
                }

                public void setShop(Object shop) {
                    this.shop = shop;
                }

                public Object getContract() {
                    return contract;
                }

                public void setContract(Object contract) {
                    this.contract = contract;
                }

                public DeviceBean getDevice() {
                    return device;
                }

                public void setDevice(DeviceBean device) {
                    this.device = device;
                }

                public Object getQueryStartTime() {
                    return queryStartTime;
                }

                public void setQueryStartTime(Object queryStartTime) {
                    this.queryStartTime = queryStartTime;
                }

                public Object getQueryEndTime() {
                    return queryEndTime;
                }

                public void setQueryEndTime(Object queryEndTime) {
                    this.queryEndTime = queryEndTime;
                }

                /**
                 * Innermost level. Like the two levels above it, it only stores values and has no
                 * link back to its contract device or package.
                 */
                public static class DeviceBean {

                    private String id;
                    private Object updateUser;
                    private Object status;
                    private Object shop;
                    private Object deviceTemplate;
                    /**
                     * code is a String while deviceCode is an Object; they are separate fields,
                     * and no code here keeps them in step.
                     */
                    private String code;
                    private Object deviceCode;
                    private Object version;
                    private Object openLightTime;
                    private Object closeLightTime;
                    private Object propertyIds;
                    private Object queryStartTime;
                    private Object queryEndTime;
                    /**
                     * Typed Object, so any list it holds must be checked and cast by the reader.
                     */
                    private Object idList;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public Object getUpdateUser() {
                        return updateUser;
                    }

                    public void setUpdateUser(Object updateUser) {
                        this.updateUser = updateUser;
                    }

                    public Object getStatus() {
                        return status;
                    }

                    public void setStatus(Object status) {
                        this.status = status;
                    }

                    public Object getShop() {
                        return shop;
                    }

                    public void setShop(Object shop) {
                        this.shop = shop;
                    }

                    public Object getDeviceTemplate() {
                        return deviceTemplate;
                    }

                    public void setDeviceTemplate(Object deviceTemplate) {
                        this.deviceTemplate = deviceTemplate;
                    }

                    public String getCode() {
                        return code;
                    }

                    public void setCode(String code) {
                        this.code = code;
                    }

                    public Object getDeviceCode() {
                        return deviceCode;
                    }

                    public void setDeviceCode(Object deviceCode) {
                        this.deviceCode = deviceCode;
                    }

                    public Object getVersion() {
                        return version;
                    }

                    public void setVersion(Object version) {
                        this.version = version;
                    }

                    public Object getOpenLightTime() {
                        return openLightTime;
                    }

                    public void setOpenLightTime(Object openLightTime) {
                        this.openLightTime = openLightTime;
                    }

                    public Object getCloseLightTime() {
                        return closeLightTime;
                    }

                    public void setCloseLightTime(Object closeLightTime) {
                        this.closeLightTime = closeLightTime;
                    }

                    public Object getPropertyIds() {
                        return propertyIds;
                    }

                    public void setPropertyIds(Object propertyIds) {
                        this.propertyIds = propertyIds;
                    }

                    public Object getQueryStartTime() {
                        return queryStartTime;
                    }

                    public void setQueryStartTime(Object queryStartTime) {
                        this.queryStartTime = queryStartTime;
                    }

                    public Object getQueryEndTime() {
                        return queryEndTime;
                    }

                    public void setQueryEndTime(Object queryEndTime) {
                        this.queryEndTime = queryEndTime;
                    }

                    public Object getIdList() {
                        return idList;
                    }

                    public void setIdList(Object idList) {
                        this.idList = idList;
                    }
                }
            }
        }
    }
}
