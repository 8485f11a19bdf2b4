package com.solroza.app.net;

/**
 * 上传视频文件的返回，文件地址在 res.url 中
 */
public class UploadVideoFileModel extends BaseModel {

}
