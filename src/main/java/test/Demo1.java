/*
 * A plain mutable holder of three string fields with a no-argument constructor and a getter and
 * setter for each, so it can be built empty and filled field by field.
 */
package test;

/**
 * 测试列表的数据
 */
public class Demo1 {
    private String name;
    private String age;
    private String sex;

    public Demo1() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
