/*
 * Its package-private constructor registers one generated mapper,
 * com.project.qingzhu.BindingMapper, with the merged lookup.
 */
package androidx.databinding;

/* 数据绑定生成：DataBindingUtil 的入口 mapper */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.project.qingzhu.BindingMapper());
    }
}
