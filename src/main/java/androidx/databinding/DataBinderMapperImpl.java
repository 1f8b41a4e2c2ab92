package androidx.databinding;

/**
 * The mapper DataBindingUtil creates; it hands every lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so only classes in androidx.databinding can create this mapper.
   */
  DataBinderMapperImpl() {
    addMapper(new com.jalrivo.ltc.DataBinderMapperImpl());
  }
}
